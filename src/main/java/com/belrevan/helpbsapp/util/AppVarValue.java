package com.belrevan.helpbsapp.util;

import android.app.Application;

/**
 * 一个Application持有的变量类，
 *
 */
public class AppVarValue extends Application
{

}
