package com.mivorio.dev771023.app943762;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Prefers the 32-bit ARGB_8888 decode format, keeping full colour and alpha.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
