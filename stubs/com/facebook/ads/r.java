// Stand-in for the Facebook Audience Network SDK's native ad listener.
package com.facebook.ads;

public interface r {
    // media downloaded
    void a(a_2 ad);

    // load failed
    void a(a_2 ad, c error);

    // loaded
    void b(a_2 ad);

    // clicked
    void c(a_2 ad);

    // impression logged
    void d(a_2 ad);
}
