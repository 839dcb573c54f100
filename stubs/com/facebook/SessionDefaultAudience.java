// Stand-in for the Facebook SDK's default post audience (sign-in is a service not rebuilt here).
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
