/*
 * Plays 8 kHz mono 16-bit audio on its own high-priority thread. Producers call addPacket, which
 * copies bytes into a pool slot and queues them. The thread started by start() takes the head
 * packet, writes it to the current AudioTrack and frees its slot, sleeping 10 ms when nothing
 * plays. startSpeak and stopSpeak switch between a plain PCM track and a codec-created track whose
 * packets are decoded first. Queue access is synchronized on this instance.
 */
package com.prinero.auvilink.network;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import audio.AudioCodec;
import com.prinero.util.LogHelper;

import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer implements Runnable
{
	/**
	 * Queued packet whose data is the pool slot's own array, so index must go back to jitterBuffer
	 * once the packet is consumed.
	 */
	public class AudioPacket
	{
		private byte[] data;
		private int length;
		private int index;
		
		AudioPacket()
		{
			
		}
	};

	/**
	 * Number of pool slots allocated in start, and the queue length at which addPacket stops
	 * accepting input.
	 */
	private static final int AUDIO_QUEUE_CAPACITY = 25;

	private boolean speaking = false;
	private volatile boolean stopped = true;
	private Thread playThread = null;

	public Queue audioQueue = new LinkedList();

	private FrameBufferPool jitterBuffer = new FrameBufferPool(3096);

	private int encoding = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Holds one packet's payload, decoded or copied; only the play thread uses it.
	 */
	private byte[] decodedBuffer = new byte[3096];

	/**
	 * Volatile because startSpeak and stopSpeak swap it from other threads; playNextPacket reads
	 * it once into a local so a swap cannot change tracks partway through a write.
	 */
	private volatile AudioTrack currentTrack = null;

	private AudioTrack playTrack = null;
	private AudioTrack speakTrack = null;

	// Mute
	private volatile boolean muted = false;

	public AudioPlayer()
	{
		currentTrack = null;
		playTrack = null;
	}

	private void initAudioTrack()
	{
		int frequency = 8000;
		int channel = AudioFormat.CHANNEL_OUT_MONO;
		// At 8000 Hz, mono and 16-bit, one second is 16000 bytes; a result of zero or less means
		// the format was rejected, so no track is built.
		int buffSize = AudioTrack.getMinBufferSize(frequency, channel, this.encoding);
		if (buffSize <= 0)
			throw new IllegalStateException("AudioTrack is not available " + buffSize);

		LogHelper.logInfo("AudioPlayer",  "initAudioTrack");
		// set audio track param
		playTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.setLegacyStreamType(AudioManager.STREAM_MUSIC)
				.build())
				.setAudioFormat(new AudioFormat.Builder()
						.setEncoding(encoding)
						.setSampleRate(frequency)
						.setChannelMask(channel)
						.build())
				.setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(buffSize).build();
	}

	private void releaseAudioTracks()
	{
		// Cleared first so a still-running play thread sees no track and stops writing.
		currentTrack = null;
		if (playTrack != null)
		{
			// Stop audio track and free resources
			if (playTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
			{
				playTrack.stop();
			}
			LogHelper.logInfo("AudioPlayer",  "releaseAudioTrack playAudioTrack");
			playTrack.release();
			playTrack = null;
		}

		if (speakTrack != null)
		{
			if (speakTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
			{
				speakTrack.stop();
			}
			LogHelper.logInfo("AudioPlayer",  "releaseAudioTrack speakAudioTrack");
			speakTrack.release();
			speakTrack = null;
		}
	}

	synchronized AudioPacket peekPacket()
	{
		return audioQueue.size() > 0 ? (AudioPacket)audioQueue.peek(): null;
	}

	/**
	 * Returns 1 after handling a packet, or 0 when there is no packet or track so run() sleeps.
	 * The head is only peeked here and removed afterwards, so the packet stays queued while it is
	 * written. Exceptions from decode or write are swallowed, and the packet is still removed and
	 * its slot freed.
	 */
	int playNextPacket()
	{
		AudioPacket audioPacket = peekPacket();
		AudioTrack track = currentTrack;
		if (audioPacket == null || track == null)
			return 0;

		int ret2 = 0;
		try
		{
			// Packets go through AudioCodec only while the speak track is current; otherwise they
			// are raw PCM. A decode result of zero or less discards the packet.
			if (track == speakTrack)
				ret2 = AudioCodec.decode(audioPacket.data, decodedBuffer, audioPacket.length);
			else
			{
				System.arraycopy(audioPacket.data, 0, decodedBuffer, 0, audioPacket.length);
				ret2 = 1;
			}

			if (ret2 <= 0)
			{
				removePacket();
				jitterBuffer.releaseSlot(audioPacket.index);
				return 0;
			}

			// Muting writes a zero-filled buffer of the same length, so the track keeps receiving
			// silence at the same pace.
			if (muted)
				track.write(new byte[audioPacket.length], 0, audioPacket.length);
			else
				track.write(decodedBuffer, 0, audioPacket.length);
		}
		catch (Exception e){

		}
		removePacket();
		
		jitterBuffer.releaseSlot(audioPacket.index);
		
		return 1;
	}

	synchronized int removePacket()
	{
		if (audioQueue.size() > 0)
			audioQueue.poll();
		
		return 0;
	}

	/**
	 * Copies len bytes from offset into a pooled slot; for example, a 320-byte packet is 160
	 * samples, or 20 ms at 8 kHz. Null or empty input is ignored.
	 */
	public synchronized void addPacket(byte[] b, int offset, int len)
	{
		if (b == null || b.length == 0)
			return;
		
		int idx = jitterBuffer.acquireSlot(len);
		if (idx == -1)
			return;
		
		if (audioQueue.size() >= AUDIO_QUEUE_CAPACITY)
			return;
		
		AudioPacket p = new AudioPacket();
		p.length = len;
		p.data = jitterBuffer.slots[idx].data;
		p.index = idx;
		
		System.arraycopy(b, offset, p.data, 0, len);
		
		audioQueue.add(p);
	}

	public int start()
	{
		if (playThread != null)
		{
			return 0;
		}

		// Pool slots must exist before packets arrive.
		jitterBuffer.allocate(AUDIO_QUEUE_CAPACITY);

		LogHelper.logInfo("AudioPlayer", "AudioPlayer.Start()");

		initAudioTrack();

		currentTrack = playTrack;
		// Rebuilds the track once if the first one failed to initialize.
		if (currentTrack.getState() == AudioTrack.STATE_UNINITIALIZED)
		{
			// Reinitialize audio track
			currentTrack.release();
			initAudioTrack();
			currentTrack = playTrack;
		}
		
		currentTrack.play();
		muted = false;

		// Set before the thread starts so run() does not exit at once.
		stopped = false;
		playThread = new Thread(this);
		playThread.setPriority(Thread.MAX_PRIORITY);
		playThread.start();

		return 0;
	}

	public int stop()
	{
		if (playThread == null)
			return 0;

		// The thread is joined before the queue, tracks and pool are released, so it never writes
		// to a released track or a freed slot.
		stopped = true;

		try
		{
			playThread.join();
		}
		catch (InterruptedException ignored)
		{
		}
		playThread = null;

		LogHelper.logInfo("AudioPlayer", "AudioPlayer.Stop()");

		synchronized (this)
		{
			audioQueue.clear();
		}

		releaseAudioTracks();

		jitterBuffer.releaseAll();
		jitterBuffer.release();

		return 0;
	}
	
	public void setMute(boolean mute)
	{
		// Ignored unless playback is running; start() resets muted to false.
		if (playThread == null || stopped)
			return;
		LogHelper.logDebug("AudioPlayer", "mute: " + mute);
		muted = mute;
	}

	/**
	 * Creates the codec track on first use, stops the plain track and makes the codec track
	 * current, so queued packets are decoded from then on.
	 */
	public void startSpeak()
	{
		if (speakTrack == null)
		{
			int frequency = 8000;
			int channel = AudioFormat.CHANNEL_OUT_MONO;
			int buffSize = AudioTrack.getMinBufferSize(frequency, channel, this.encoding);
			speakTrack = AudioCodec.createTrack(frequency, channel, buffSize);
		}

		if (playTrack != null)
		{
			playTrack.stop();
		}

		if (speakTrack != null)
		{
			speakTrack.play();
		}

		LogHelper.logDebug("AudioPlayer", "startSpeak : " + playTrack + " > " + speakTrack);

		currentTrack = speakTrack;
		speaking = true;
	}

	/**
	 * Reverses startSpeak; the speak track is kept for reuse and released only in stop().
	 */
	public void stopSpeak()
	{
		speaking = false;

		if (speakTrack != null)
		{
			speakTrack.stop();
		}

		if (playTrack != null)
		{
			playTrack.play();
		}

		LogHelper.logDebug("AudioPlayer", "stopSpeak : "+ speakTrack + " > " + playTrack);

		currentTrack = playTrack;
	}

	@Override
	public void run()
	{
		while (!stopped)
		{
			if (this.playNextPacket() <= 0)
			{
				try
				{			
					Thread.sleep(10);
				}
				catch (InterruptedException ignored)
				{
				}
			}
		}
	}
}
