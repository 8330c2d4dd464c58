/*
 * Defines one service-name string, dozens of integer constants and one storage path, visible only
 * inside this package. Interface fields are implicitly public, static and final, so classes here
 * read them through ax without an instance.
 */
package com.baidu.location;

import android.os.Environment;

interface ax {

	/**
	 * The int values are compile-time constants and are copied into each class that reads them, so
	 * changing one takes effect only after those classes are recompiled too.
	 */
	static final String i = "baidu_location_service";
	static final int b = 204;
	static final int c_2 = 209;
	static final int d_2 = 0;
	static final int e_2 = 42;
	static final int f_2 = 52;
	static final int g_3 = 110;
	static final int h_2 = 31;

	static final int byte_ = 1;
	static final int if_ = 203;
	static final int j_3 = 206;
	static final int k_2 = 3;
	static final int l_2 = 101;
	static final int m = 57;
	static final int n = 28;
	
	static final int o_2 = 23;
	static final int p = 27;
	static final int q_2 = 15;
	static final int r_2 = 4;
	static final int s_2 = 63;
	static final int t_2 = 201;
	static final int case_ = 43;
	static final int u = 62;
	static final int v_2 = 91;
	static final int void_ = 24;
	static final int w_2 = 71;
	static final int x_2 = 41;
	static final int y_2 = 81;
	static final int z_2 = 56;
	static final int char_ = 26;
	static final int A = 54;
	static final int new_  =208;
	static final int B = 55;
	static final int C = 51;
	static final int D = 53;
	static final int do__2=25;
	static final int E = 13;
	static final int else_=12;
	static final int F = 12000;
	static final int for_ = 2;
	static final int G = 22;
	static final int H = 65;
	/**
	 * Not a compile-time constant: the path is built when ax is first initialized, from the
	 * external storage path at that moment plus /baidu/tempdata.
	 */
	static final String  I = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
	static final int int_ = 111;
	static final int J = 207;
	static final int K = 21;
	/**
	 * Shares the value 1 with byte_, so both cannot be case labels in one switch.
	 */
	static final int L = 1;
	static final int long_=202;
	static final int M = 61;
	static final int N = 64;
	static final int O = 5120;
	static final int P = 205;
	static final int Q = 11;
	static final int goto_ =14;
	static final int try_ =92; 
}
