/*
 * Checks the binary layouts of NIC and disk groups, XML config lists and the resource group list.
 * roundTrip writes a struct, compares the byte count with sizeof, reads the bytes into a fresh
 * struct and checks that all were consumed, then rewrites it and compares the size. Every layout
 * is run with os 0 and 1 and flag 0. Other tests check clone and compare on groups and on a
 * dynamic volume, and XML reads with short or empty content.
 */
package rose.res.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rose.config.ConfigFileStreamFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/** NIC and disk group wire layouts: sizeof equals the bytes written, and reading them back consumes exactly that. */
public class GroupWireTest
{
	static void roundTrip(ResAbstractStruct s, ResAbstractStruct back, int os) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		s.writeObject(new RseOutputStream(b), os, 0);
		// A mismatch fails with the struct's class and os, since sizeof must predict exactly what
		// writeObject emits.
		assertEquals(s.sizeof(os, 0), b.size(), s.getClass().getSimpleName() + " os " + os);
		ByteArrayInputStream in = new ByteArrayInputStream(b.toByteArray());
		back.readObject(new RseInputStream(in), os, 0);
		// No bytes may be left over, so the reader consumes exactly what the writer produced.
		assertEquals(0, in.available(), "read back all of " + s.getClass().getSimpleName());
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		back.writeObject(new RseOutputStream(again), os, 0);
		// Only the size of the rewrite is compared, not its bytes.
		assertEquals(b.size(), again.size());
	}

	static Vector<StructRsbGUID> nodes(int n)
	{
		Vector<StructRsbGUID> v = new Vector<StructRsbGUID>();
		for (int i = 0; i < n; i++)
		{
			// Each node gets a GUID from ResSys.generateGUID, so node lists never repeat an entry.
			v.add(rose.res.sys.ResSys.generateGUID());
		}
		return v;
	}

	@Test
	public void nicGroupSizeofMatchesBytes() throws Exception
	{
		// Name lengths 1, 4, 5, 6, 7 and 129 characters ("Nic" repeated 43 times), so the size of
		// the name field varies from one case to the next.
		String[] names = { "N", "Nic1", "Nic12", "Nic123", "Nic1234", "Nic".repeat(43) };
		for (int os = 0; os < 2; os++)
		{
			for (int n = 0; n < names.length; n++)
			{
				StructNicGroup g = new StructNicGroup();
				g.setGroupId(rose.res.sys.ResSys.generateGUID());
				g.setNicGroupName(names[n]);
				// n % 2 alternates one and two nodes, and the NIC id list grows by one byte per
				// case: 1, 2, up to 6 bytes.
				g.setNodeList(nodes(1 + n % 2));
				g.setNicIdList(new byte[n + 1]);
				roundTrip(g, new StructNicGroup(), os);
			}
		}
	}

	@Test
	public void diskGroupSizeofMatchesBytes() throws Exception
	{
		String[] names = { "D", "Disk1", "Disk12", "Disk123" };
		for (int os = 0; os < 2; os++)
		{
			// t picks the disk type: 0 basic, 1 dynamic, 2 arbitral, each with every name and both
			// node counts.
			for (int t = 0; t < 3; t++)
			{
				for (int n = 0; n < names.length; n++)
				{
					StructDiskGroup g = new StructDiskGroup();
					g.setGroupId(rose.res.sys.ResSys.generateGUID());
					g.setDiskGroupName(names[n]);
					g.setNodeList(nodes(1 + n % 2));
					if (t == 0)
					{
						g.setBasicDiskType();
						g.setBasicDisk((byte) 1, (byte) 0, "5D1A0C0E000000000000000000000001", 1);
					}
					else if (t == 1)
					{
						g.setDynamicDiskType();
						Vector<Byte> no = new Vector<Byte>();
						Vector<byte[]> ids = new Vector<byte[]>();
						// A dynamic group of n + 1 disks numbered from 1, each with a 16-byte id
						// and no volumes. The same number vector is passed as both the first and
						// the last argument.
						for (int i = 0; i <= n; i++)
						{
							no.add((byte) (i + 1));
							ids.add(new byte[16]);
						}
						g.setDynamicDisk(no, ids, new Vector<StructDynamicVolBase>(), no);
					}
					else
					{
						g.setArbitralDiskType();
						g.setArbitralDisk((byte) 3, (byte) 0, "5D1A0C0E000000000000000000000003");
					}
					// "Disk1" becomes "/dev/sd1", while "D" has no "Disk" and stays "D".
					g.setDevName(names[n].replace("Disk", "/dev/sd"));
					// A clone must compare equal before the wire check, for every disk type.
					assertTrue(g.compare(g.clone()), "clone of type " + t);
					roundTrip(g, new StructDiskGroup(), os);
				}
			}
		}
	}

	@Test
	public void listsAndConfigsReadBackWhatWasWritten() throws Exception
	{
		File f = File.createTempFile("group", ".xml");
		f.deleteOnExit();
		// An empty StructDynamicDiskData written under the "Dynamic" element must read back with
		// result 0.
		ConfigFileStreamFactory.writeConfigFileObject(f, "Dynamic", new StructDynamicDiskData());
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(f, "Dynamic", new StructDynamicDiskData()));
		// count claims two NIC groups but one is there; the list is written back
		Files.writeString(f.toPath(), "<NicGroupList count=\"2\"><NicGroup/></NicGroupList>");
		StructNicGroupList nics = new StructNicGroupList();
		assertEquals(0, ConfigFileStreamFactory.readConfigFileObject(f, "NicGroupList", nics));
		ConfigFileStreamFactory.writeConfigFileObject(f, "NicGroupList", nics);
		// After the read and the rewrite, the count follows the single group actually present, not
		// the claimed 2.
		assertEquals(1, nics.getNicGroupCnt());

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		RseOutputStream out = new RseOutputStream(b);
		// A count of 128 does not fit a signed byte, so the list only comes back with 128 groups
		// if the count is read as unsigned. Three pad bytes follow the count before the groups.
		out.writeByte(128);
		out.writePadBytes(3);
		for (int i = 0; i < 128; i++)
		{
			new StructResGroup().writeObject(out, 0, 0);
		}
		StructResGroupList groups = new StructResGroupList();
		groups.readObject(new RseInputStream(new ByteArrayInputStream(b.toByteArray())), 0, 0);
		assertEquals(128, groups.getResourceGroup().size());
	}

	@Test
	public void nicGroupsCompareWithoutNameAndWithOtherNodeCount()
	{
		StructNicGroup one = new StructNicGroup(), two = new StructNicGroup();
		// Two default NIC groups, both without a name, compare equal.
		assertTrue(one.compareAndFlag(two));
		Vector<StructRsbGUID> n = nodes(2);
		// Groups whose node lists differ only in length, one node against two, must not match for
		// recovery in either direction.
		one.setNodeList(new Vector<StructRsbGUID>(n.subList(0, 1)));
		two.setNodeList(n);
		assertFalse(one.compareForRecover(two));
		assertFalse(two.compareForRecover(one));
	}

	@Test
	public void dynamicVolumeWithNoDisksClones()
	{
		StructDynamicVolBase vol = new StructDynamicVolBase();
		// A default dynamic volume with no disks must clone into an equal copy.
		assertTrue(vol.compare(vol.clone()));
	}
}
