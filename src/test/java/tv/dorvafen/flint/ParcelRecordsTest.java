/*
 * Round-trips FlintDevice and Status through Bundle and Parcel and checks that every asserted
 * field survives. Each write is followed by setDataPosition(0), since reading starts at the
 * parcel's current position, which after writing is at the end. The last test feeds Status.CREATOR
 * a hand-built parcel whose field runs past its object's end and expects
 * ParcelRead.ReadParcelException.
 */
package tv.dorvafen.flint;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.dorvafen.client.common.internal.safeparcel.ParcelRead;
import tv.dorvafen.flint.images.WebImage;

@RunWith(RobolectricTestRunner.class)
public class ParcelRecordsTest {

    private static FlintDevice device() {
        ArrayList<WebImage> icons = new ArrayList<WebImage>();
        icons.add(new WebImage(1, Uri.parse("http://127.0.0.1/icon.png"), 48, 32));
        // Version 2, capabilities 5 and status Idle are the values assertSameDevice checks after
        // each round trip.
        return new FlintDevice(2, "dev-1", "127.0.0.1", "Living room", "Stick", "Maker", 5, icons, "Idle");
    }

    private static void assertSameDevice(FlintDevice expected, FlintDevice actual) {
        // equals is checked together with the individual getters, so a field lost in transit fails
        // the test even where equals does not compare it.
        assertEquals(expected, actual);
        assertEquals(2, actual.getVersion());
        assertEquals("Living room", actual.getFriendlyName());
        assertEquals("127.0.0.1", actual.getIpAddress().getHostAddress());
        assertEquals("Idle", actual.getStatusText());
        assertEquals(5, actual.getCapabilities());
        assertEquals(expected.getIcons(), actual.getIcons());
    }

    @Test
    public void deviceComesBackWholeFromBundleAndParcel() {
        FlintDevice original = device();
        Bundle extras = new Bundle();
        original.saveToBundle(extras);
        Parcel parcel = Parcel.obtain();
        // The Bundle itself is written and read back, so the device's extras pass through real
        // parceling rather than only the in-memory Bundle.
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle();
        assertSameDevice(original, FlintDevice.fromBundle(read));
        // fromBundle accepts a null Bundle and yields null.
        assertNull(FlintDevice.fromBundle(null));

        Parcel direct = Parcel.obtain();
        original.writeToParcel(direct, 0);
        direct.setDataPosition(0);
        assertSameDevice(original, FlintDevice.CREATOR.createFromParcel(direct));
    }

    @Test
    public void factoryDeviceWithoutIconsParcels() {
        // Null IP and no icons: the icon list must come back empty rather than null.
        FlintDevice created = FlintDeviceFactory.create("dev-2", null);
        Parcel parcel = Parcel.obtain();
        created.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FlintDevice read = FlintDevice.CREATOR.createFromParcel(parcel);
        assertEquals("dev-2", read.getDeviceId());
        assertEquals(Collections.emptyList(), read.getIcons());
    }

    @Test
    public void statusRoundTripsAndTellsSuccess() {
        // Code 3 with a message must read back equal and count as not successful, unlike
        // Status.SUCCESS.
        Status failed = new Status(3, "timeout", null);
        Parcel parcel = Parcel.obtain();
        failed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Status read = Status.CREATOR.createFromParcel(parcel);
        assertEquals(failed, read);
        assertEquals("timeout", read.getStatusMessage());
        assertFalse(read.isSuccess());
        assertTrue(Status.SUCCESS.isSuccess());
    }

    @Test(expected = ParcelRead.ReadParcelException.class)
    public void overreadIsRefused() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0xFFFF0000 | 20293);
        parcel.writeInt(4);
        parcel.writeInt(0x00040001); // field 1 with its header takes 8 bytes, past the object's 4
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        // The test passes only if this read throws ReadParcelException rather than returning a
        // Status.
        Status.CREATOR.createFromParcel(parcel);
    }
}
