/*
 * Stand-in for the Facebook SDK's ShareLinkContent (a sign-in/share service, not rebuilt here).
 */
package com.facebook.share.model;

public final class ShareLinkContent {
	private final String quote;

	private ShareLinkContent(Builder builder) {
		quote = builder.quote;
	}

	public String getQuote() {
		return quote;
	}

	public static final class Builder {
		private String quote;

		public Builder setQuote(String quote) {
			this.quote = quote;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
