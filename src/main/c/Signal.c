/*
 * Java Signals Version 0.2: the native half of kh.signal.SignalManager.
 * A caught signal is written by its handler into a pipe, from which
 * waitForSignal reads it, so the Java thread blocks outside the handler.
 */
#include <jni.h>
#include <signal.h>
#include <string.h>
#include <unistd.h>
#include <errno.h>

static int fds[2];

static void handler(int sig)
{
	unsigned char c = (unsigned char) sig;
	int saved = errno;
	write(fds[1], &c, 1);
	errno = saved;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	if (pipe(fds) != 0)
		return JNI_ERR;
	return JNI_VERSION_1_2;
}

JNIEXPORT jint JNICALL Java_kh_signal_SignalManager_waitForSignal(JNIEnv *env, jclass cls)
{
	unsigned char c;

	while (read(fds[0], &c, 1) != 1)
		if (errno != EINTR)
			return -1;
	return c;
}

JNIEXPORT void JNICALL Java_kh_signal_SignalManager_setInterestMask(JNIEnv *env, jclass cls)
{
	jfieldID id = (*env)->GetStaticFieldID(env, cls, "interestMask", "I");
	unsigned int mask = (unsigned int) (*env)->GetStaticIntField(env, cls, id);
	struct sigaction sa;
	int sig;

	memset(&sa, 0, sizeof sa);
	sa.sa_handler = handler;
	sa.sa_flags = SA_RESTART;
	sigemptyset(&sa.sa_mask);
	for (sig = 1; sig <= 31; sig++)
		if (mask & (1u << sig))
			sigaction(sig, &sa, NULL);
}
