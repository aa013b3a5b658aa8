/*
 * Stand-in for the native library libfmodex.so, which is not in this tree. MainActivity loads it
 * before the game library; the Java code calls nothing in it, so it is empty.
 */
int fmodex_stand_in;
