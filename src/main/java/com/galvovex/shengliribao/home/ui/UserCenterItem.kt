package com.galvovex.shengliribao.home.ui

/** One row of the user centre: its icon and its title. */
class UserCenterItem(val iconRes: Int, val title: String)
