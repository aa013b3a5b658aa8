/*
 * Stand-in for the native library libfmodevent.so, which is not in this tree. MainActivity loads it
 * before the game library; the Java code calls nothing in it, so it is empty.
 */
int fmodevent_stand_in;
