/*
 * Declares a decoder of typed resources that yields an encode strategy from options.
 */
package app.option;

import app.resource.Resource;

public interface ResourceDecoder<T> extends Encoder<Resource<T>> {
    EncodeStrategy decode(Options options);
}
