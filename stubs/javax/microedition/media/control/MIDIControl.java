/*
 * Stand-in for the phone's media API (MMAPI, JSR-135): no served package holds MIDIControl, and
 * MIDP 2.0's audio subset in MicroEmulator has none. Only the two members MusicPlayer calls are
 * here. The emulator has no MIDI device, so no player hands this control out and sound effects
 * stay silent there.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MIDIControl extends Control {

	void setProgram(int channel, int bank, int program);

	void shortMidiEvent(int type, int data1, int data2);

}
