package image.option;

import androidx.annotation.NonNull;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * 资源解码器接口
 */
public interface ResourceDecoder<T, Z> {
    /**
     * 判定此解码器是否可以对给定的数据类型进行解码
     * @param source 原始数据
     * @param options 一系列的额外配置参数
     * @return 如果可以解码为true，否则为false
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /**
     *  根据提供的源数据等配置，尝试解码资源
     * @param source 之前提到的可以解码的原始数据
     * @param width 期望宽度
     * @param height 期望高度
     * @param options 额外配置参数
     * @return 解码并调整大小后的资源
     */
    Resource<Z> decode(
            @NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
