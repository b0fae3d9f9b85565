/*
 * Tests ProcessDO through a sample process built by process(type), with inputs in1 (selected) and
 * in2 and outputs out1, out2 and out3 (the last two selected). They check how the variable getters
 * depend on the process type and the persisting flag, removal of unselected variables, the
 * resource name fallback by type, equality by id, the concise field list and the physical display
 * name.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ProcessDOTest {

	private static IBVariableDO var(String name, boolean selected) {
		IBVariableDO v = new IBVariableDO();
		v.setName(name);
		v.setSelected(selected);
		return v;
	}

	private static ProcessDO process(int type) {
		ProcessDO p = new ProcessDO("id1", "run", "Score", "Scoring", "scores customers");
		p.setProcessType(type);
		// The lists are copied into ArrayLists so they can grow and shrink, which a fixed-size
		// Arrays.asList list cannot.
		p.setInputVariableList(new ArrayList<IBVariableDO>(Arrays.asList(var("in1", true), var("in2", false))));
		p.setOutputVariableList(new ArrayList<IBVariableDO>(Arrays.asList(var("out1", false), var("out2", true), var("out3", true))));
		return p;
	}

	@Test
	public void arbitraryProcessListsAllVariablesAsInputsOnlyWhileEditing() {
		// For type 3 while editing, the input getter returns all five variables, inputs first, and
		// the output getter returns an empty list.
		ProcessDO p = process(3);
		List<IBVariableDO> in = p.getInputVariableList();
		assertEquals(5, in.size());
		assertEquals("in1", in.get(0).getName());
		assertEquals("out3", in.get(4).getName());
		assertTrue(p.getOutputVariableList().isEmpty());
		// Changing the returned lists leaves the stored criteria (2) and update (3) lists as they
		// were, so these getters hand out separate lists here.
		in.clear();
		p.getOutputVariableList().add(var("lost", true));
		assertEquals(2, p.getCriteriaVariableList().size());
		assertEquals(3, p.getUpdateVariableList().size());

		// Once persisting, the input getter returns the criteria list itself and the outputs
		// reappear.
		p.setPersisting(true);
		assertSame(p.getCriteriaVariableList(), p.getInputVariableList());
		assertEquals(3, p.getOutputVariableList().size());

		ProcessDO read = process(2);
		assertEquals(2, read.getInputVariableList().size());
		assertEquals(3, read.getOutputVariableList().size());
	}

	@Test
	public void removeUnselectedVariablesKeepsSelectedOnes() {
		ProcessDO p = process(2);
		p.removeUnselectedVariables();
		assertEquals("in1", p.getInputVariableList().get(0).getName());
		assertEquals(1, p.getInputVariableList().size());
		assertEquals(Arrays.asList("out2", "out3"),
				Arrays.asList(p.getOutputVariableList().get(0).getName(), p.getOutputVariableList().get(1).getName()));
		assertEquals(2, p.getOutputVariableList().size());
	}

	@Test
	public void resourceNameFallsBackByProcessType() {
		assertEquals("GeneralIORead", process(2).getResourceName());
		assertEquals("GeneralIOWrite", process(3).getResourceName());
		assertEquals("GeneralIOWrite", process(4).getResourceName());
		assertNull(process(1).getResourceName());

		ProcessDO p = process(2);
		ResourceDO resource = new ResourceDO();
		p.setResource(resource);
		assertEquals("GeneralIORead", p.getResourceName());
		// A resource with no physical name still falls back to the type's default, but an empty
		// string is returned as it is.
		resource.setPhysicalName("");
		assertEquals("", p.getResourceName());
		resource.setPhysicalName("CustomerTable");
		assertEquals("CustomerTable", p.getResourceName());
	}

	@Test
	public void equalityAndHashAreById() {
		ProcessDO a = process(2);
		ProcessDO b = new ProcessDO("id1", "other", "Other", "Other", null);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertTrue(new HashSet<ProcessDO>(Arrays.asList(a)).contains(b));
		b.setId("id2");
		assertNotEquals(a, b);
		// A String equal to the id is not equal to the process.
		assertNotEquals(a, "id1");
	}

	@Test
	public void conciseFieldListDoesNotGrowBetweenCalls() {
		ProcessDO p = new ProcessDO();
		List<String> first = p.getFieldsInConciseDO();
		assertTrue(first.containsAll(Arrays.asList("id", "name", "folder", "processType", "physicalActivityName", "usage")));
		// Adding to the returned list must not change what the next call returns.
		first.add("extra");
		assertEquals(first.size() - 1, p.getFieldsInConciseDO().size());
		assertEquals(p.getFieldsInConciseDO(), new ProcessDO().getFieldsInConciseDO());
		assertEquals("process", p.getObjectType());
	}

	@Test
	public void physicalDisplayNameAddsActivityName() {
		assertEquals("Score (run)", process(2).getPhysicalDisplayName());
		ProcessDO p = new ProcessDO();
		p.setPhysicalName("Score");
		assertEquals("Score ()", p.getPhysicalDisplayName());
		p.setPhysicalName(null);
		p.setPhysicalActivityName(null);
		assertEquals("", p.getPhysicalDisplayName());
	}
}
