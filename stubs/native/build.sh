#!/bin/sh
# Builds the native stand-ins (stubs/native/*.c) as $1/lib<name>.so, with the JNI headers of the JDK at $2.
set -e
out=$1
jdk=$2
mkdir -p "$out"
for src in "$(dirname "$0")"/*.c; do
  name=$(basename "$src" .c)
  [ "$out/lib$name.so" -nt "$src" ] && continue
  libs=
  [ "$name" = speexwrapper ] && libs=-lspeex
  gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$src" $libs
done
