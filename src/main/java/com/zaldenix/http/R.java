package com.zaldenix.http;

public final class R {

    private R(){

    }

}
