/* Stand-in for the face SDK's native library (loaded by System.loadLibrary(decryptField("")), file lib.so):
   the natives of com.pingan.ai.face.a.a (SDK state: motions, detecting flag) and
   com.pingan.ai.face.control.FixedLinkedList (a LinkedList of fixed capacity). */
#include <jni.h>

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFieldID(env, cls, name, sig);
}

JNIEXPORT jobject JNICALL Java_com_pingan_ai_face_a_a_f(JNIEnv *env, jclass cls) {
    jfieldID h = (*env)->GetStaticFieldID(env, cls, "h", "Lcom/pingan/ai/face/a/a;");
    return (*env)->GetStaticObjectField(env, cls, h);
}

JNIEXPORT void JNICALL Java_com_pingan_ai_face_a_a_a(JNIEnv *env, jobject self, jboolean enabled) {
    (*env)->SetBooleanField(env, self, field(env, self, "j", "Z"), enabled);
}

JNIEXPORT void JNICALL Java_com_pingan_ai_face_a_a_b(JNIEnv *env, jobject self, jobject context) {
    (*env)->SetObjectField(env, self, field(env, self, "i", "Ljava/util/List;"), NULL);
    (*env)->SetBooleanField(env, self, field(env, self, "j", "Z"), JNI_FALSE);
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_face_a_a_copyModel(JNIEnv *env, jobject self, jobject context, jstring name) {
    return context != NULL && name != NULL;
}

JNIEXPORT jint JNICALL Java_com_pingan_ai_face_a_a_g(JNIEnv *env, jobject self) {
    jobject motions = (*env)->GetObjectField(env, self, field(env, self, "i", "Ljava/util/List;"));
    if (motions == NULL) {
        return 0;
    }
    jclass list = (*env)->FindClass(env, "java/util/List");
    return (*env)->CallIntMethod(env, motions, (*env)->GetMethodID(env, list, "size", "()I"));
}

JNIEXPORT jstring JNICALL Java_com_pingan_ai_face_a_a_h(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT void JNICALL Java_com_pingan_ai_face_a_a_i(JNIEnv *env, jobject self) {
    Java_com_pingan_ai_face_a_a_b(env, self, NULL);
}

JNIEXPORT void JNICALL Java_com_pingan_ai_face_a_a_setMotions(JNIEnv *env, jobject self, jobject motions) {
    (*env)->SetObjectField(env, self, field(env, self, "i", "Ljava/util/List;"), motions);
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_face_control_FixedLinkedList_add(JNIEnv *env, jobject self, jobject item) {
    jclass linked = (*env)->FindClass(env, "java/util/LinkedList");
    jint capacity = (*env)->GetIntField(env, self, field(env, self, "capacity", "I"));
    jboolean added = (*env)->CallNonvirtualBooleanMethod(env, self, linked,
            (*env)->GetMethodID(env, linked, "add", "(Ljava/lang/Object;)Z"), item);
    jmethodID size = (*env)->GetMethodID(env, linked, "size", "()I");
    jmethodID removeFirst = (*env)->GetMethodID(env, linked, "removeFirst", "()Ljava/lang/Object;");
    while ((*env)->CallNonvirtualIntMethod(env, self, linked, size) > capacity) {
        (*env)->DeleteLocalRef(env, (*env)->CallNonvirtualObjectMethod(env, self, linked, removeFirst));
    }
    return added;
}

JNIEXPORT jboolean JNICALL Java_com_pingan_ai_face_control_FixedLinkedList_equals(JNIEnv *env, jobject self, jobject other) {
    jclass linked = (*env)->FindClass(env, "java/util/LinkedList");
    return (*env)->CallNonvirtualBooleanMethod(env, self, linked,
            (*env)->GetMethodID(env, linked, "equals", "(Ljava/lang/Object;)Z"), other);
}

JNIEXPORT jint JNICALL Java_com_pingan_ai_face_control_FixedLinkedList_hashCode(JNIEnv *env, jobject self) {
    jclass linked = (*env)->FindClass(env, "java/util/LinkedList");
    return (*env)->CallNonvirtualIntMethod(env, self, linked, (*env)->GetMethodID(env, linked, "hashCode", "()I"));
}
