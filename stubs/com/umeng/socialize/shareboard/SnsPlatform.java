/*
 * Stand-in for the Umeng share SDK (a share service, not rebuilt): a tapped board entry (only the type is used).
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
