package rose.res.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rseIO.RseInputStream;

/** Resources' private data: equal data compares equal, and what it lists and works out. */
public class ResDataCompareTest
{
	@Test
	public void equalDataComparesEqual() throws Exception
	{
		StructProcessInfo proc = new StructProcessInfo("a.exe /x");
		proc.getArgs();
		proc.setProcessName("a.exe");
		assertTrue(proc.compare(new StructProcessInfo("a.exe")));
		assertTrue(new StructResExternalData((byte) 1, new byte[] { 1, 2 }).compare(new StructResExternalData((byte) 1, new byte[] { 1, 2 })));
		assertTrue(new StructResNtServiceData().compare(new StructResNtServiceData()));

		StructResVolumeData vol = new StructResVolumeData(), back = new StructResVolumeData();
		vol.setVolumeErrTimeType(StructResVolumeData.VOLUME_ERR_TIME_TYPE_MINUTE);
		back.readObject(new RseInputStream(new ByteArrayInputStream(JobWireLayoutTest.bytes(vol, 0))), 0, 0);
		assertTrue(vol.compare(back));

		StructResPlugData[] plug = { new StructResPlugData(), new StructResPlugData() };
		for (StructResPlugData p : plug)
		{
			p.setDnsRedirect(true);
			p.setNodeIdList(new Vector<Integer>(List.of(1, 2)));
			p.setNodeIpList(new Vector<StructIpAddr>(List.of(new StructIpAddr(), new StructIpAddr())));
		}
		assertTrue(plug[0].compare(plug[1]));
		assertEquals("Unknown ; ", plug[0].getResPlugDataList());
	}

	@Test
	public void ipv6Broadcast() throws Exception
	{
		StructIpAddr ip = new StructIpAddr();
		ip.setFamily(StructIpAddr.IP_TYPE_INET6);
		ip.setIP6Address(InetAddress.getByName("2001:db8::5").getAddress());
		ip.setPrefixLen((byte) 60);
		assertEquals(InetAddress.getByName("2001:db8:0:f:ffff:ffff:ffff:ffff"), ip.getBoradcast());
		ip.setPrefixLen((byte) 128);
		assertEquals(InetAddress.getByName("2001:db8::5"), ip.getBoradcast());
	}
}
