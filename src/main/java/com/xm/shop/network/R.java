package com.xm.shop.network;

public final class R
{
    
    private R()
    {
    }
}
