// Stand-in for Mojang's codec type: plain, since nothing here encodes or decodes blocks.
package com.mojang.serialization;

public final class MapCodec<A> {}
