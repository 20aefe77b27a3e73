package com.syrafen.csg.ui.midi;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.ui.actions.ActionMessages;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Plays a sequence on the default sequencer and passes the note meta events of the {@link FretboardPlayer} on to its
 * listeners.
 */
class PlaybackJob extends Job implements MetaEventListener {

	/** meta event types of the note events written by the player and of the end of the track */
	static final int NOTE_EVENT = 0x01;
	private static final int END_OF_TRACK = 0x2F;

	private final FretboardPlayer player;
	private final Sequence sequence;
	private volatile boolean stopped;
	/** the sequencer has passed every event on */
	private volatile boolean ended;

	PlaybackJob(FretboardPlayer player, Sequence sequence) {
		super(ActionMessages.PlaySoundAction_text);
		this.player = player;
		this.sequence = sequence;
		setSystem(true);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		Sequencer sequencer = null;
		try {
			sequencer = MidiSystem.getSequencer();
			sequencer.addMetaEventListener(this);
			sequencer.open();
			sequencer.setSequence(sequence);
			sequencer.start();
			while (!ended && !stopped && !monitor.isCanceled()) {
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// no sound device: nothing is played
		} finally {
			if (sequencer != null) {
				sequencer.removeMetaEventListener(this);
				sequencer.close();
			}
		}
		if (!stopped) {
			player.fireStopped();
		}
		return Status.OK_STATUS;
	}

	/** Stops the playback; the player tells its listeners itself. */
	void stopPlayback() {
		stopped = true;
	}

	public void meta(MetaMessage message) {
		ended = message.getType() == END_OF_TRACK;
		if (message.getType() != NOTE_EVENT || stopped) {
			return;
		}
		byte[] data = message.getData();
		player.fireNoteEvent(data[0] == FretboardPlayer.STATE_ACTIVE, Factory.getInstance().getNote(data[2], data[1]),
				data[3] < 0 ? null : new FingerboardPosition(data[3], data[4]));
	}
}
