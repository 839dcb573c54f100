// Stand-in for the Simple Facebook SDK's permission names (sign-in is a service not rebuilt here).
package com.sromku.simple.fb;

public enum Permissions {
	BASIC_INFO, EMAIL, USER_PHOTOS, USER_BIRTHDAY, USER_LOCATION, PUBLISH_ACTION, PUBLISH_STREAM
}
