package com.a.a.c.a;

// Stands in for the xUtils-style HTTP helper's request settings: only the method constant is used.
public class c_2 {
	public enum a_2 {
		POST
	}
}
