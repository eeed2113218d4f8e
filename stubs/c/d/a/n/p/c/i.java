// Stand-in for Glide's obfuscated com.bumptech.glide.load.resource.bitmap.CenterCrop.
package c.d.a.n.p.c;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class i extends CenterCrop {
}
