package com.mivorio.dev795653.app930867;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {

    /**
     * Sets the builder's g field to PREFER_ARGB_8888, which uses four bytes per pixel.
     */
    @Override
    public void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
    }
}
