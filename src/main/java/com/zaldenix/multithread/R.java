package com.zaldenix.multithread;

public final class R {
    private R() {}
}
