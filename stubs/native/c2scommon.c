/*
 * Stand-in for the native library libc2scommon.so, which is not in this tree. MainActivity loads it
 * before the game library; the Java code calls nothing in it, so it is empty.
 */
int c2scommon_stand_in;
