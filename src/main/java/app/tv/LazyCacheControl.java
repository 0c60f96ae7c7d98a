/*
 * Parses the source's headers into an OkHttp CacheControl anew each time invoke runs.
 */
package app.tv;

import okhttp3.CacheControl;

public final class LazyCacheControl extends LambdaBase implements Callback {
	public final ResponseMetadata source;

	public LazyCacheControl(ResponseMetadata source) {
		super(0);
		this.source = source;
	}

	@Override
	public final Object invoke() {
		return CacheControl.Companion.parse(source.headers);
	}
}
