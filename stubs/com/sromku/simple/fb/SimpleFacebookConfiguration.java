// Stand-in for the Simple Facebook SDK's configuration (sign-in is a service not rebuilt here):
// the builder only keeps the values it is given.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

public class SimpleFacebookConfiguration {
	String appId, namespace;
	Permissions[] permissions;
	SessionDefaultAudience audience;

	public static class Builder {
		private final SimpleFacebookConfiguration c = new SimpleFacebookConfiguration();

		public Builder setAppId(String appId) { c.appId = appId; return this; }

		public Builder setNamespace(String namespace) { c.namespace = namespace; return this; }

		public Builder setPermissions(Permissions[] permissions) { c.permissions = permissions; return this; }

		public Builder setDefaultAudience(SessionDefaultAudience audience) { c.audience = audience; return this; }

		public SimpleFacebookConfiguration build() { return c; }
	}
}
