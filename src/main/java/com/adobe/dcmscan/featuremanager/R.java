package com.adobe.dcmscan.featuremanager;

public final class R {
    private R() {}
}
