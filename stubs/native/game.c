/*
 * Stand-in for the game engine's native library libgame.so, which is not in this tree. It holds
 * every native method that the Java code declares; each one only logs its name and arguments
 * through android.util.Log (tag "Engine", e.g. "BuyItem(3)"), so a run can see what reached the
 * engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *format, ...)
{
	char message[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "Engine");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Logs a call with one string argument. */
static void engine_log_string(JNIEnv *env, const char *name, jstring value, const char *rest)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	engine_log(env, "%s(%s%s)", name, chars ? chars : "null", rest);
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

#define USER_DEFINED(name) JNIEXPORT void JNICALL Java_com_daldavel_wrapper_WrapperUserDefined_##name

USER_DEFINED(ETCPopupClose)(JNIEnv *env, jclass cls) { engine_log(env, "ETCPopupClose()"); }
USER_DEFINED(Logout)(JNIEnv *env, jclass cls) { engine_log(env, "Logout()"); }
USER_DEFINED(BuyItem)(JNIEnv *env, jclass cls, jint id) { engine_log(env, "BuyItem(%d)", id); }
USER_DEFINED(GoToUpdate)(JNIEnv *env, jclass cls) { engine_log(env, "GoToUpdate()"); }
USER_DEFINED(DeleteLoginPopup)(JNIEnv *env, jclass cls) { engine_log(env, "DeleteLoginPopup()"); }
USER_DEFINED(SendPing)(JNIEnv *env, jclass cls) { engine_log(env, "SendPing()"); }
USER_DEFINED(ExitFirendEditText)(JNIEnv *env, jclass cls) { engine_log(env, "ExitFirendEditText()"); }

USER_DEFINED(SendFriendName)(JNIEnv *env, jclass cls, jstring name)
{
	engine_log_string(env, "SendFriendName", name, "");
}

USER_DEFINED(NetworkSendCB)(JNIEnv *env, jclass cls, jstring url, jint port, jint success)
{
	char rest[64];
	snprintf(rest, sizeof rest, ", %d, %d", port, success);
	engine_log_string(env, "NetworkSendCB", url, rest);
}

JNIEXPORT void JNICALL Java_com_daldavel_wrapper_kernel_CWrapperKernel_onSurfaceCreated(JNIEnv *env, jclass cls)
{
	engine_log(env, "onSurfaceCreated()");
}

JNIEXPORT void JNICALL Java_com_daldavel_wrapper_kernel_CWrapperKernel_onSurfaceChanged(JNIEnv *env, jclass cls)
{
	engine_log(env, "onSurfaceChanged()");
}

JNIEXPORT void JNICALL Java_com_daldavel_wrapper_kernel_CEventHandler_addEvent(JNIEnv *env, jobject handler,
		jint kind, jint x, jint y, jint id, jint count)
{
	engine_log(env, "addEvent(%d, %d, %d, %d, %d)", kind, x, y, id, count);
}

JNIEXPORT void JNICALL Java_com_daldavel_wrapper_ui_CTextInput_nativeOnResult(JNIEnv *env, jclass cls,
		jint handle, jint code)
{
	engine_log(env, "onTextInputResult(%d, %d)", handle, code);
}
