package rose.res.struct;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * The requests and replies of web commands 33-36, 38-41, 48-51, 55 and 64: sizeof against the
 * bytes written, and what is read back from them writes the same bytes again.
 */
public class JobWireLayoutTest
{
	static byte[] bytes(ResAbstractStruct s, int os) throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		s.writeObject(new RseOutputStream(b), os, 0);
		assertEquals(s.sizeof(os, 0), b.size(), s.getClass().getSimpleName() + " os " + os);
		return b.toByteArray();
	}

	static void roundTrip(ResAbstractStruct s, Supplier<ResAbstractStruct> empty) throws Exception
	{
		for (int os = 0; os < 2; os++)
		{
			byte[] written = bytes(s, os);
			ResAbstractStruct back = empty.get();
			back.readObject(new RseInputStream(new ByteArrayInputStream(written)), os, 0);
			assertArrayEquals(written, bytes(back, os), s.getClass().getSimpleName());
		}
	}

	@Test
	public void requestsAndRepliesOfTheJobs() throws Exception
	{
		StructRsbGUID gid = StructResourceConfig.parseGUID("6A7B8C9D0E1F20314253647586970A01");
		StructClusterAccount account = new StructClusterAccount();
		StructStructString user = new StructStructString();
		user.setStringValue("CLUSTER\\svc");
		account.setUserAccount(user);
		account.setAllowNoArbitral(true);
		account.setDiskIdPolicy(StructClusterAccount.CLUSTER_DISKID_POLICY_PAGE0);
		roundTrip(account, StructClusterAccount::new);

		StructQueryFileShareACL query = new StructQueryFileShareACL();
		query.setShareName("logs");
		query.setSharePath("F:\\logs");
		roundTrip(query, StructQueryFileShareACL::new);

		StructResFsData fs = new StructResFsData();
		fs.setFileShareName("data");
		fs.setFileSharePath("/srv/data");
		fs.setNtfsAcl(new byte[] { 1, 0, 4, (byte) 0x80, 0, 0, 0, 0, (byte) 0xAA, (byte) 0xBB });
		fs.setSambaAcl(new byte[] { 2, 0, -1 });
		roundTrip(fs, StructResFsData::new);

		roundTrip(new StructResGidRid(gid, 258), StructResGidRid::new);
		for (int os = 0; os < 2; os++)
		{
			StructResGidRidFlag flag = new StructResGidRidFlag(gid, 3);
			flag.setFlag(1);
			bytes(flag, os);
			bytes(new StructResUpdateData(gid, 2), os);
			StructStrParam line = new StructStrParam();
			line.setParameter("\"/opt/cluster/bin/ha_functions.sh\" PostgreSQL 2>/dev/null");
			bytes(line, os);
		}
		StructTestDisk test = new StructTestDisk();
		test.initialize(2, "/dev/sdb", "/dev/sdc", 0);
		bytes(test, 1);
		StructStrParam reply = new StructStrParam();
		reply.setParameter("main\nsales\n");
		roundTrip(reply, StructStrParam::new);
		byte[] status = { 5, (byte) 0x82, 1, 4 };
		StructResStatus read = new StructResStatus(gid);
		read.readObject(new RseInputStream(new ByteArrayInputStream(status)), 0, 0);
		assertArrayEquals(status, bytes(read, 0));
	}

	@Test
	public void processDataComparesListsByPosition()
	{
		StructResProcessData one = new StructResProcessData(), two = new StructResProcessData();
		Vector<Short> ports = new Vector<Short>(List.of((short) 80, (short) 443));
		one.setTCPPortList(ports);
		two.setTCPPortList(ports);
		assertTrue(one.compare(two));
		one.setProcessInfoList(new Vector<StructProcessInfo>(List.of(new StructProcessInfo("a"))));
		one.setProcessInfoList(new Vector<StructProcessInfo>(List.of(new StructProcessInfo("b"))));
		two.setProcessInfoList(new Vector<StructProcessInfo>(List.of(new StructProcessInfo("b"))));
		assertTrue(one.compare(two));
	}
}
