// Stand-in for the AMap search SDK's PoiItem: one place found by a search (the stand-in finds none).
package com.amap.api.services.core;

public class PoiItem {
}
