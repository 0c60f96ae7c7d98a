/*
 * Contract for turning one Glide Resource into another under given load options.
 */
package app.tv;

public interface Transformer {
    Resource transform(Resource resource, com.bumptech.glide.load.Options loadOptions);
}
