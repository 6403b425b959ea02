package com.adobe.mellaria.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

/** Job A7 (agreement details): the REST v5 details answer becomes participants, roles and history. */
public class AgreementInfoTest {

    @Test
    public void detailsCarryParticipantsRolesAndEvents() throws Exception {
        String json = "{\"agreementId\":\"A1\",\"name\":\"Lease\",\"status\":\"OUT_FOR_SIGNATURE\","
                + "\"latestVersionId\":\"v2\",\"message\":\"Please sign\","
                + "\"participantSetInfos\":["
                + "{\"participantSetId\":\"S0\",\"roles\":[\"SENDER\"],\"participantSetMemberInfos\":"
                + "[{\"participantId\":\"P0\",\"email\":\"me@example.com\",\"company\":\"Acme\"}]},"
                + "{\"participantSetId\":\"S1\",\"roles\":[\"SIGNER\"],\"participantSetMemberInfos\":"
                + "[{\"participantId\":\"P1\",\"email\":\"bob@example.com\",\"name\":\"Bob\"}]}],"
                + "\"events\":[{\"type\":\"CREATED\",\"date\":\"2024-01-02T10:00:00Z\",\"description\":\"Created\"},"
                + "{\"type\":\"ESIGNED\",\"date\":\"2024-01-03T10:00:00Z\",\"description\":\"Signed\"}]}";
        AgreementInfo info = new AgreementInfo((JSONObject) new JSONParser().parse(json));

        assertEquals("A1", info.getAgreementId());
        assertEquals("v2", info.getLatestVersionId());
        assertEquals(2, info.getParticipantSetInfos().size());
        ParticipantSetInfo signer = info.getParticipantSetInfos().get(1);
        assertTrue(signer.getParticipantRoles().contains(ParticipantRole.SIGNER));
        assertEquals("bob@example.com", signer.getParticipantSetMemberInfos().get(0).getEmail());
        assertEquals("Acme", info.getParticipantSetInfos().get(0).getParticipantSetMemberInfos().get(0).getCompany());
        assertEquals(2, info.getEvents().size());
        assertEquals("Signed", info.getEvents().get(1).getDescription());
    }
}
