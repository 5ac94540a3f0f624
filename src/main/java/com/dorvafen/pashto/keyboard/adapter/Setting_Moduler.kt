package com.dorvafen.pashto.keyboard.adapter

/** One row of the settings menu. */
class Setting_Moduler(val subtitle: String, val title: String, val icon: Int)
