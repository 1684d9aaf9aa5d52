/*
 * Stand-in for the native libraries of the Qupai recorder SDK (libgnustl_shared,
 * libqupai-media-thirdparty, libqupai-media-jni), which no registry serves. The build compiles this
 * empty library under each of those names, so that the app's System.loadLibrary calls succeed on
 * the test host; the SDK's Java side is stubbed in stubs/com/duanqu/qupai.
 */
int qupai_stand_in;
