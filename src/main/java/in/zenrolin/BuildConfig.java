package in.zenrolin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
