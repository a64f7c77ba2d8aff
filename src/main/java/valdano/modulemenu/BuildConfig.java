package valdano.modulemenu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "valdano.modulemenu";
    public static final String BUILD_TYPE = "frames_birthday_release";
}
