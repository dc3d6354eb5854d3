package ir.jalritix.app_maker;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
