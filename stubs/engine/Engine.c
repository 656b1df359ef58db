/* Stand-in for the native C++ engine libEngine: implements every native method of lanvotec.GLUE.JNILib
   and reports what it received, with its arguments and the calling thread, through android.util.Log
   under the tag "Engine" (OnFrame only on the first frame and every 60th).
   GetStore answers store id 1, Google Play, the store that GoogleIAPSystemJava serves. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define ENGINE_FUNCTION(name) JNICALL Java_lanvotec_GLUE_JNILib_##name

static void Report(JNIEnv* env, const char* format, ...)
{
	char text[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof(text), format, args);
	va_end(args);

	jclass threadClass = (*env)->FindClass(env, "java/lang/Thread");
	jobject thread = (*env)->CallStaticObjectMethod(env, threadClass, (*env)->GetStaticMethodID(env, threadClass, "currentThread", "()Ljava/lang/Thread;"));
	jstring threadName = (jstring)(*env)->CallObjectMethod(env, thread, (*env)->GetMethodID(env, threadClass, "getName", "()Ljava/lang/String;"));
	const char* name = (*env)->GetStringUTFChars(env, threadName, NULL);
	size_t length = strlen(text);
	snprintf(text + length, sizeof(text) - length, " [%s]", name);
	(*env)->ReleaseStringUTFChars(env, threadName, name);

	jclass logClass = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, logClass, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

/* Appends the Java string (or null) to out */
static void AppendString(JNIEnv* env, char* out, size_t size, jstring value)
{
	size_t length = strlen(out);
	if (value == NULL)
	{
		snprintf(out + length, size - length, "null");
		return;
	}
	const char* chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(out + length, size - length, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

static void ReportStringAndInt(JNIEnv* env, const char* name, jstring value, jint number)
{
	char text[1024] = "";
	AppendString(env, text, sizeof(text), value);
	Report(env, "%s(%s, %d)", name, text, number);
}

void ENGINE_FUNCTION(SetActivityReference)(JNIEnv* env, jclass cls, jobject activity)
{
	jclass classClass = (*env)->FindClass(env, "java/lang/Class");
	jobject activityClass = (*env)->GetObjectClass(env, activity);
	char text[512] = "";
	AppendString(env, text, sizeof(text), (jstring)(*env)->CallObjectMethod(env, activityClass, (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;")));
	Report(env, "SetActivityReference(%s)", text);
}

void ENGINE_FUNCTION(IAPPurchaseCallback)(JNIEnv* env, jclass cls, jstring productId, jint result)
{
	ReportStringAndInt(env, "IAPPurchaseCallback", productId, result);
}

void ENGINE_FUNCTION(IAPRestoreCallback)(JNIEnv* env, jclass cls, jstring productId, jint result)
{
	ReportStringAndInt(env, "IAPRestoreCallback", productId, result);
}

/* Each product as [field|field|...] */
void ENGINE_FUNCTION(IAPProductsFetched)(JNIEnv* env, jclass cls, jobjectArray productInfos, jint result)
{
	char text[3072] = "";
	jsize count = productInfos == NULL ? 0 : (*env)->GetArrayLength(env, productInfos);
	for (jsize i = 0; i < count; ++i)
	{
		jobjectArray info = (jobjectArray)(*env)->GetObjectArrayElement(env, productInfos, i);
		jsize fields = (*env)->GetArrayLength(env, info);
		strncat(text, "[", sizeof(text) - strlen(text) - 1);
		for (jsize f = 0; f < fields; ++f)
		{
			if (f > 0)
			{
				strncat(text, "|", sizeof(text) - strlen(text) - 1);
			}
			AppendString(env, text, sizeof(text), (jstring)(*env)->GetObjectArrayElement(env, info, f));
		}
		strncat(text, "]", sizeof(text) - strlen(text) - 1);
	}
	Report(env, "IAPProductsFetched(%d products %s, %d)", count, text, result);
}

jint ENGINE_FUNCTION(GetStore)(JNIEnv* env, jclass cls)
{
	Report(env, "GetStore() = 1");
	return 1;
}

void ENGINE_FUNCTION(SetAssetManagerRefAndWritePath)(JNIEnv* env, jclass cls, jobject manager, jstring writePath)
{
	char text[1024] = "";
	AppendString(env, text, sizeof(text), writePath);
	Report(env, "SetAssetManagerRefAndWritePath(%s, %s)", manager == NULL ? "null" : "AssetManager", text);
}

void ENGINE_FUNCTION(OnInit)(JNIEnv* env, jclass cls, jboolean landscape)
{
	Report(env, "OnInit(%s)", landscape ? "true" : "false");
}

void ENGINE_FUNCTION(OnShutdown)(JNIEnv* env, jclass cls)
{
	Report(env, "OnShutdown()");
}

void ENGINE_FUNCTION(OnFrame)(JNIEnv* env, jclass cls)
{
	static long frames = 0;
	++frames;
	if (frames == 1 || frames % 60 == 0)
	{
		Report(env, "OnFrame(#%ld)", frames);
	}
}

void ENGINE_FUNCTION(OnResize)(JNIEnv* env, jclass cls, jint w, jint h)
{
	Report(env, "OnResize(%d, %d)", w, h);
}

void ENGINE_FUNCTION(OnTextEntry)(JNIEnv* env, jclass cls, jint unicodeCharacter)
{
	Report(env, "OnTextEntry(%d)", unicodeCharacter);
}

void ENGINE_FUNCTION(OnTouch)(JNIEnv* env, jclass cls, jint nPointers, jintArray identifiers, jintArray actions, jfloatArray x, jfloatArray y)
{
	char text[2048] = "";
	jint* ids = (*env)->GetIntArrayElements(env, identifiers, NULL);
	jint* acts = (*env)->GetIntArrayElements(env, actions, NULL);
	jfloat* xs = (*env)->GetFloatArrayElements(env, x, NULL);
	jfloat* ys = (*env)->GetFloatArrayElements(env, y, NULL);
	for (jint i = 0; i < nPointers; ++i)
	{
		size_t length = strlen(text);
		snprintf(text + length, sizeof(text) - length, " (id %d, action %d, %.1f, %.1f)", ids[i], acts[i], xs[i], ys[i]);
	}
	(*env)->ReleaseIntArrayElements(env, identifiers, ids, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, actions, acts, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, x, xs, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, y, ys, JNI_ABORT);
	Report(env, "OnTouch(%d:%s)", nPointers, text);
}

void ENGINE_FUNCTION(OnPause)(JNIEnv* env, jclass cls)
{
	Report(env, "OnPause()");
}

void ENGINE_FUNCTION(OnResume)(JNIEnv* env, jclass cls)
{
	Report(env, "OnResume()");
}

void ENGINE_FUNCTION(AdMobProviderHandleInterstitialNotification)(JNIEnv* env, jclass cls, jint notification)
{
	Report(env, "AdMobProviderHandleInterstitialNotification(%d)", notification);
}

void ENGINE_FUNCTION(AdMobProviderHandleBannerNotification)(JNIEnv* env, jclass cls, jint notification)
{
	Report(env, "AdMobProviderHandleBannerNotification(%d)", notification);
}

void ENGINE_FUNCTION(AdMobProviderSetSuspended)(JNIEnv* env, jclass cls, jboolean suspended)
{
	Report(env, "AdMobProviderSetSuspended(%s)", suspended ? "true" : "false");
}

void ENGINE_FUNCTION(AdMobProviderHandleRewardNotification)(JNIEnv* env, jclass cls, jint type, jfloat amount)
{
	Report(env, "AdMobProviderHandleRewardNotification(%d, %.1f)", type, amount);
}

void ENGINE_FUNCTION(AdMobProviderHandleInitNotification)(JNIEnv* env, jclass cls)
{
	Report(env, "AdMobProviderHandleInitNotification()");
}

void ENGINE_FUNCTION(SetInternetConnected)(JNIEnv* env, jclass cls, jboolean connected)
{
	Report(env, "SetInternetConnected(%s)", connected ? "true" : "false");
}
