/*
 * Reorders, drops or duplicates the channels of 16-bit PCM audio by an index map, as a step in an
 * ExoPlayer audio processor chain. A map placed in pendingChannelMap is checked against the input
 * format in onConfigure. It becomes channelMap only when onFlush runs, and queueInput reads only
 * channelMap. onReset clears both maps, so configuring again needs a new pendingChannelMap.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ChannelMappingProcessor extends BaseAudioProcessor {
      public int[] pendingChannelMap;
   /**
    * Entry k names the input channel copied into output channel k; null until the first flush and
    * again after reset.
    */
   public int[] channelMap;

        @Override
        public void queueInput(ByteBuffer inputBuffer) {
           int[] channelMap = this.channelMap;
        // Throws NullPointerException if input arrives before a flush has copied the pending map.
        Objects.requireNonNull(channelMap);
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Example: 8 input bytes of stereo at 4 bytes per frame give 2 frames; with a 3-entry map
        // the output frame is 6 bytes, so 12 bytes are requested.
        int frameCount = (limit - position) / this.inputAudioFormat.bytesPerFrame;
        int outputSize = frameCount * this.outputAudioFormat.bytesPerFrame;
        ByteBuffer buffer = replaceOutputBuffer(outputSize);
            while(position < limit) {
            int[] map = channelMap;
               int count = channelMap.length;

                for(int k = 0; k < count; ++k) {
                int channelIndex = map[k];
               // The absolute getShort leaves the input position alone and each sample is 2 bytes,
               // so with map {1,0} the right sample at byte 2 is written before the left one at
               // byte 0.
               buffer.putShort(inputBuffer.getShort(position + 2 * channelIndex));
            }

               // Steps by the input frame size, not the output's; after the loop the input
               // position is set to limit to mark it consumed, and the output is flipped for
               // reading.
               position += this.inputAudioFormat.bytesPerFrame;
             }

               ((Buffer) inputBuffer).position(limit);
           ((Buffer) buffer).flip();
           }

       @Override
       public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
           int[] pendingChannelMap = this.pendingChannelMap;
              if (pendingChannelMap == null) {
             return AudioProcessor.AudioFormat.NOT_SET;
           } else if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
              throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
           } else {
               // Processing is needed if the channel count changes or any channel moves: map {0,1}
               // on stereo input stays inactive, {1,0} does not.
               boolean active = inputAudioFormat.channelCount != pendingChannelMap.length;

                for(int i = 0; i < pendingChannelMap.length; ++i) {
               int channelIndex = pendingChannelMap[i];
             // Each index must name an existing input channel, e.g. index 2 on stereo input is
             // rejected.
             if (channelIndex >= inputAudioFormat.channelCount) {
               throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
             }

                    active |= channelIndex != i;
             }

                  // NOT_SET marks the processor inactive, so the base class passes audio through
                  // unchanged.
                  return active ? new AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, pendingChannelMap.length, C.ENCODING_PCM_16BIT) : AudioProcessor.AudioFormat.NOT_SET;
             }
       }

                @Override
                public void onFlush() {
        this.channelMap = this.pendingChannelMap;
         }

        @Override
        public void onReset() {
             this.channelMap = null;
         this.pendingChannelMap = null;
        }
                  }
