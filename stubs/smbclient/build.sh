#!/usr/bin/env bash
# Builds the JNI library that SmbHelper loads (System.loadLibrary("smbclient")) into
# target/native/libsmbclient.so, over Debian's libsmbclient (package libsmbclient-dev).
set -euo pipefail
cd "$(dirname "$0")/../.."
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -o target/native/libsmbclient.so stubs/smbclient/smbclient_jni.c \
  -I"$java_home/include" -I"$java_home/include/linux" $(pkg-config --cflags smbclient) $(pkg-config --libs smbclient)
