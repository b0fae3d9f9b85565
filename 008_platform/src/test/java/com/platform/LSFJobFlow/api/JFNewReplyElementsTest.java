/*
 * Parses short XML replies with a JAXP DocumentBuilder and hands their root elements to the reply
 * readers: fromXML on JFPseudoFlowInstance and JFPseudoFlow, and JFOutParams for manual jobs and a
 * full flow instance. Each test pairs a reply that carries the newer elements with one that lacks
 * them, checking both the values read and the defaults kept. VERSION and FLOW are fragments
 * spliced into several replies.
 */
package com.platform.LSFJobFlow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Replies carrying the elements of the newer server (owner, flow versions, published state, job
 * hold/pending state, manual job exit codes) are read, and their absence keeps the defaults.
 */
public class JFNewReplyElementsTest {

    /**
     * A flowVersion element reused in two replies; the tests read back its version 1.2 and its
     * comments.
     */
    private static final String VERSION =
        "<flowVersion><version>1.2</version><submissionTime><time>1700000000@GMT</time></submissionTime>"
        + "<comments>second fix</comments></flowVersion>";

    /**
     * A complete flow definition whose JobFlowReq carries an Owner attribute; once embedded in
     * flowDefinition, this attribute is where the definition's owner is read from.
     */
    private static final String FLOW =
        "<JobFlowReq DTDVersion=\"3.0\" MainEntry=\"alice:f\" Owner=\"alice\">"
        + "<JobDef ExecutionType=\"lsf\" Name=\"alice:f:job1\"><JobCmdLine Value=\"sleep 1\"/></JobDef>"
        + "<JobFlowDef Name=\"alice:f\"><ActivityDef Name=\"\" ImplementType=\"Job\" ImplementRefer=\"alice:f:job1\""
        + " PositionX=\"1\" PositionY=\"1\" Description=\"\"/></JobFlowDef></JobFlowReq>";

    /**
     * The default factory is neither namespace-aware nor validating, and these fragments have no
     * DOCTYPE, so no DTD file is needed.
     */
    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    @Test
    public void pseudoInstanceOwnerAndVersion() throws Exception {
        JFPseudoFlowInstance other = new JFPseudoFlowInstance();
        other.fromXML(parse("<i><id>42</id><flowName>alice:f</flowName><owner>bob</owner>" + VERSION + "</i>"));
        assertEquals("bob", other.getOwner());
        // With an owner element in the reply, the instance does not count as coming from the
        // user's own flow definition.
        assertFalse(other.isFromOwnFlowDefinition());
        assertEquals("1.2", other.getFlowVersion().getVersion());
        assertEquals("second fix", other.getFlowVersion().getComments());

        JFPseudoFlowInstance plain = new JFPseudoFlowInstance();
        // With neither owner nor flowVersion present, the owner stays null, the instance counts as
        // its own, and the version defaults to 1.0.
        plain.fromXML(parse("<i><id>43</id><flowName>alice:f</flowName></i>"));
        assertNull(plain.getOwner());
        assertTrue(plain.isFromOwnFlowDefinition());
        assertEquals("1.0", plain.getFlowVersion().getVersion());
    }

    @Test
    public void pseudoFlowPublishedAndManualJobExitCodes() throws Exception {
        JFPseudoFlow published = new JFPseudoFlow();
        published.fromXML(parse("<f><flowDefName>alice:f</flowDefName><state>true</state><published>true</published></f>"));
        // A published value of true reads as 1; when the element is absent, getPublished stays 0.
        assertEquals(1, published.getPublished());
        JFPseudoFlow plain = new JFPseudoFlow();
        plain.fromXML(parse("<f><flowDefName>alice:g</flowDefName><state>false</state></f>"));
        assertEquals(0, plain.getPublished());

        // getParamManualJobs returns the items under manualJobs in document order. The
        // space-separated NonZeroSuccessExitCodes is kept as one string, and an item without the
        // attribute gives null.
        JFPseudoManualJobInstance[] jobs = new JFOutParams(parse(
            "<R><return>0</return><manualJobs><item Name=\"42:alice:f:ack\" State=\"5\" NonZeroSuccessExitCodes=\"1 2\"/>"
            + "<item Name=\"43:alice:f:ack\" State=\"5\"/></manualJobs></R>")).getParamManualJobs("manualJobs");
        assertEquals("1 2", jobs[0].getNonZeroSuccessExitCodes());
        assertNull(jobs[1].getNonZeroSuccessExitCodes());
    }

    @Test
    public void flowInstanceVersionOwnerAndJobState() throws Exception {
        // The reply nests the FLOW definition, then the owner, the version currently used and
        // VERSION, then one job instance.
        JFFlowInstance inst = new JFOutParams(parse(
            "<R><return>0</return><flowInstance><flowDefinition>" + FLOW + "</flowDefinition>"
            + "<owner>bob</owner><currentlyUsedVersion>1.3</currentlyUsedVersion>" + VERSION
            + "<id>42</id><name>alice:f:42</name><state>1</state><jobInstances><j><id>7</id>"
            + "<name>42:alice:f:job1</name><jobDefinitionName>job1</jobDefinitionName><state>5</state>"
            + "<owner>bob</owner><pending>true</pending><onHold>true</onHold><detail>queued</detail></j>"
            + "</jobInstances></flowInstance></R>")).getParamFlowInstance("flowInstance");

        // currentlyUsedVersion and the definition's flowVersion are kept apart: one reads 1.3, the
        // other 1.2.
        assertEquals("1.3", inst.getCurrentlyUsedVersion());
        assertEquals("1.2", inst.getFlowDefinition().getFlowVersion().getVersion());
        assertFalse(inst.isFromOwnFlowDefinition());
        assertEquals("alice", inst.getFlowDefinition().getOwner());
        // the owner travels in the flow XML, the version is handed over by clone()
        JFFlow copy = (JFFlow) inst.getFlowDefinition().clone();
        assertEquals("alice", copy.getOwner());
        assertEquals("1.2", copy.getFlowVersion().getVersion());
        // The pending, onHold, owner and detail elements of the single job element land on its
        // JFJobInstance.
        JFJobInstance job = inst.getJobInstances()[0];
        assertTrue(job.isPending());
        assertTrue(job.isOnHold());
        assertEquals("bob", job.getOwner());
        assertEquals("queued", job.getDetail());
    }
}
