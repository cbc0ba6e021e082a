/*
 * Stand-in for the JNI library "smbclient" that tv.dorvafen.settings.utils.SmbHelper loads (no
 * registry serves it): its eight natives, each doing the real call on Debian's libsmbclient.
 * Handles are slots in small tables: a libsmbclient context per InitSmb, an open file per
 * OpenFile. ReadFile returns -1 at the end of the file, as SmbInputStream's callers expect.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <libsmbclient.h>

#define MAX_CONTEXTS 64
#define MAX_FILES 256

static SMBCCTX *contexts[MAX_CONTEXTS];
static SMBCFILE *files[MAX_FILES];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Credentials come from the URL (smb://user:password@host/share); without them, a guest login. */
static void auth(const char *server, const char *share, char *workgroup, int wglen,
                 char *username, int unlen, char *password, int pwlen) {
    (void) server; (void) share; (void) workgroup; (void) wglen;
    if (username[0] == '\0') {
        strncpy(username, "guest", unlen - 1);
        password[0] = '\0';
    }
    (void) pwlen;
}

static SMBCCTX *context(jint handle) {
    return handle >= 0 && handle < MAX_CONTEXTS ? contexts[handle] : NULL;
}

static SMBCFILE *file(jint fd) {
    return fd >= 0 && fd < MAX_FILES ? files[fd] : NULL;
}

/* Puts the pointer in the first free slot of the table: its index, or -1 when the table is full. */
static int store(void **table, int size, void *pointer) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < size; i++) {
        if (table[i] == NULL) {
            table[i] = pointer;
            pthread_mutex_unlock(&lock);
            return i;
        }
    }
    pthread_mutex_unlock(&lock);
    return -1;
}

JNIEXPORT jint JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_InitSmb(JNIEnv *env, jobject self, jstring confDir) {
    (void) env; (void) self; (void) confDir;
    SMBCCTX *ctx = smbc_new_context();
    if (ctx == NULL) {
        return -1;
    }
    smbc_setFunctionAuthData(ctx, auth);
    smbc_setOptionUseKerberos(ctx, 0);
    smbc_setOptionFallbackAfterKerberos(ctx, 1);
    if (smbc_init_context(ctx) == NULL) {
        smbc_free_context(ctx, 1);
        return -1;
    }
    int handle = store((void **) contexts, MAX_CONTEXTS, ctx);
    if (handle < 0) {
        smbc_free_context(ctx, 1);
    }
    return handle;
}

JNIEXPORT void JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_DeinitSmb(JNIEnv *env, jobject self, jint handle) {
    (void) env; (void) self;
    pthread_mutex_lock(&lock);
    SMBCCTX *ctx = context(handle);
    if (ctx != NULL) {
        contexts[handle] = NULL;
    }
    pthread_mutex_unlock(&lock);
    if (ctx != NULL) {
        smbc_free_context(ctx, 1);
    }
}

static jobject new_item(JNIEnv *env, jclass cls, jmethodID ctor, const char *name, const char *path, int type) {
    jobject item = (*env)->NewObject(env, cls, ctor);
    (*env)->SetObjectField(env, item, (*env)->GetFieldID(env, cls, "name", "Ljava/lang/String;"), (*env)->NewStringUTF(env, name));
    (*env)->SetObjectField(env, item, (*env)->GetFieldID(env, cls, "path", "Ljava/lang/String;"), (*env)->NewStringUTF(env, path));
    (*env)->SetIntField(env, item, (*env)->GetFieldID(env, cls, "type", "I"), type);
    return item;
}

/* Folders (and the shares and servers that act as folders) are type 7 with a path ending in "/", files 8; an error is one item of type -1 named by its errno. */
JNIEXPORT jobject JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_GetDirectory(JNIEnv *env, jobject self, jint handle, jstring jurl) {
    (void) self;
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    /* FindClass looks in the class loader of SmbHelper, which declares this method */
    jclass itemClass = (*env)->FindClass(env, "tv/dorvafen/settings/utils/SmbItem");
    jmethodID itemCtor = (*env)->GetMethodID(env, itemClass, "<init>", "()V");

    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    SMBCCTX *ctx = context(handle);
    SMBCFILE *dir = ctx != NULL ? smbc_getFunctionOpendir(ctx)(ctx, url) : NULL;
    if (dir == NULL) {
        char code[16];
        snprintf(code, sizeof code, "%d", ctx != NULL ? errno : EBADF);
        (*env)->CallBooleanMethod(env, list, add, new_item(env, itemClass, itemCtor, code, url, -1));
    } else {
        struct smbc_dirent *entry;
        size_t base = strlen(url);
        while ((entry = smbc_getFunctionReaddir(ctx)(ctx, dir)) != NULL) {
            int type;
            switch (entry->smbc_type) {
            case SMBC_DIR: case SMBC_FILE_SHARE: case SMBC_SERVER: case SMBC_WORKGROUP: type = 7; break;
            case SMBC_FILE: type = 8; break;
            default: continue;
            }
            if (strcmp(entry->name, ".") == 0 || strcmp(entry->name, "..") == 0) {
                continue;
            }
            char path[4096];
            /* a folder's path ends in "/", which is what the browser lists */
            snprintf(path, sizeof path, "%s%s%s%s", url, base > 0 && url[base - 1] == '/' ? "" : "/", entry->name,
                     type == 7 ? "/" : "");
            jobject item = new_item(env, itemClass, itemCtor, entry->name, path, type);
            (*env)->CallBooleanMethod(env, list, add, item);
            (*env)->DeleteLocalRef(env, item);
        }
        smbc_getFunctionClosedir(ctx)(ctx, dir);
    }
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    return list;
}

JNIEXPORT jint JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_OpenFile(JNIEnv *env, jobject self, jint handle, jstring jurl) {
    (void) self;
    SMBCCTX *ctx = context(handle);
    if (ctx == NULL) {
        return -1;
    }
    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    SMBCFILE *f = smbc_getFunctionOpen(ctx)(ctx, url, O_RDONLY, 0);
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    if (f == NULL) {
        return -1;
    }
    int fd = store((void **) files, MAX_FILES, f);
    if (fd < 0) {
        smbc_getFunctionClose(ctx)(ctx, f);
    }
    return fd;
}

JNIEXPORT jint JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_ReadFile(JNIEnv *env, jobject self, jint handle, jint fd, jbyteArray buffer, jint count) {
    (void) self;
    SMBCCTX *ctx = context(handle);
    SMBCFILE *f = file(fd);
    if (ctx == NULL || f == NULL || count <= 0) {
        return -1;
    }
    jsize size = (*env)->GetArrayLength(env, buffer);
    if (count > size) {
        count = size;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    ssize_t n = smbc_getFunctionRead(ctx)(ctx, f, bytes, (size_t) count);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, 0);
    return n > 0 ? (jint) n : -1;
}

JNIEXPORT jint JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_CloseFile(JNIEnv *env, jobject self, jint handle, jint fd) {
    (void) env; (void) self;
    SMBCCTX *ctx = context(handle);
    pthread_mutex_lock(&lock);
    SMBCFILE *f = file(fd);
    if (f != NULL) {
        files[fd] = NULL;
    }
    pthread_mutex_unlock(&lock);
    return ctx != NULL && f != NULL ? smbc_getFunctionClose(ctx)(ctx, f) : -1;
}

JNIEXPORT jlong JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_Seek(JNIEnv *env, jobject self, jint handle, jint fd, jlong pos, jint whence) {
    (void) env; (void) self;
    SMBCCTX *ctx = context(handle);
    SMBCFILE *f = file(fd);
    if (ctx == NULL || f == NULL) {
        return -1;
    }
    return (jlong) smbc_getFunctionLseek(ctx)(ctx, f, (off_t) pos, whence);
}

JNIEXPORT jint JNICALL Java_tv_dorvafen_settings_utils_SmbHelper_Size(JNIEnv *env, jobject self, jint handle, jstring jurl) {
    (void) self;
    SMBCCTX *ctx = context(handle);
    if (ctx == NULL) {
        return -1;
    }
    const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
    struct stat st;
    int rc = smbc_getFunctionStat(ctx)(ctx, url, &st);
    (*env)->ReleaseStringUTFChars(env, jurl, url);
    return rc < 0 ? -1 : (jint) st.st_size;
}
