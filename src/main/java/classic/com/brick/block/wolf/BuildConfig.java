package classic.com.brick.block.wolf;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
