/*
 * Holds string constants grouped by section comments into user, project, planning and criterion
 * sets, each with an instance getter. The getters read the static field at call time, so code
 * holding an InputDataField object and code using the class directly get the same text. The fields
 * are not final, so reassigning one changes every later getter result.
 */
package command;

import user.AdminRole;
import user.ProjectManagerRole;

public class InputDataField {

	//UserRelatedCommands
	public static String EMAIL="email";
	public static String PW="pw";
	public static String NAME="name";
	public static String FORENAME="forename";
	/**
	 * LANG is the one upper-case value here; the other strings are camelCase, which matters
	 * wherever strings are compared case-sensitively.
	 */
	public static String LANG="LANG";
	public static String ROLE="role";
	/**
	 * Each NEW_ constant pairs with a base one, adding "new" and capitalizing the first letter,
	 * e.g. PW is "pw" and NEW_PW is "newPw".
	 */
	public static String NEW_EMAIL="newEmail";
	public static String NEW_PW="newPw";
	public static String NEW_NAME="newName";
	public static String NEW_FORENAME="newForename";
	/**
	 * These two take their values from the role classes when InputDataField is initialized, so
	 * they keep what getName returned at that moment.
	 */
	public static String ADMIN_ROLE=AdminRole.getName();
	public static String PROJECT_MANAGER_ROLE=ProjectManagerRole.getName();
	public static String PROJECTS="projects";
	
	
	/**
	 * Each getter returns the current static value, not one captured when the instance was made.
	 */
	public String getEMAIL() {
		return EMAIL;
	}

	public String getPW() {
		return PW;
	}

	public String getNAME() {
		return NAME;
	}

	public String getFORENAME() {
		return FORENAME;
	}

	public String getLANG() {
		return LANG;
	}

	public String getROLE() {
		return ROLE;
	}

	public String getNEW_EMAIL() {
		return NEW_EMAIL;
	}

	public String getNEW_PW() {
		return NEW_PW;
	}

	public String getNEW_NAME() {
		return NEW_NAME;
	}

	public String getNEW_FORENAME() {
		return NEW_FORENAME;
	}

	/**
	 * Returns the role name fixed at class initialization, not a fresh AdminRole.getName call.
	 */
	public String getADMIN_ROLE() {
		return ADMIN_ROLE;
	}

	/**
	 * Returns the role name fixed at class initialization, not a fresh ProjectManagerRole.getName
	 * call.
	 */
	public String getPROJECT_MANAGER_ROLE() {
		return PROJECT_MANAGER_ROLE;
	}

	public String getPROJECTS() {
		return PROJECTS;
	}

	
	
	
	//ProjectRelatedCommands
	public static String EMAIL_RESPONSIBLE="emailResponsible";
	public static String USER_EMAIL="userEmail";
	public static String GROUP_NAME="groupName";
	public static String USERS="users";
	
	
	public String getEMAIL_RESPONSIBLE() {
		return EMAIL_RESPONSIBLE;
	}

	public String getUSER_EMAIL() {
		return USER_EMAIL;
	}
	
	public String getGROUP_NAME() {
		return GROUP_NAME;
	}
	
	public String getUSERS() {
		return USERS;
	}
	
	
	//PlanningRelatedCommands
		public static String CATEGORY="category";
		public static String COST="cost";
		/**
		 * COST_IMPACT holds the same text "cost" as COST, and CRITERION_COST does too, so these
		 * three constants are equal strings.
		 */
		public static String COST_IMPACT="cost";
		public static String DAYS_IN_MONTH="daysInMonth";
		public static String DAYS_IN_WEEK="daysInWeek";
		/**
		 * DELAY_IMPACT's text is "delay", without an impact suffix, unlike COST_IMPACT's partner
		 * keys.
		 */
		public static String DELAY_IMPACT="delay";
		public static String DEPENDENCIES="dependencies";
		public static String DEPENDENCY="dependency";
		public static String DEPENDENCY_TYPE="dependencyType";
		public static String DESCRIPTION="description";
		public static String DURATION="duration";
		public static String FIXED_ACTION_COST="fixedActionCost";
		public static String FIXED_IMPACT_COST="fixedImpactCost";
		public static String IMPACT_CLASS="impactClass";
		public static String IMPACTED_TASK="impactedTask";
		public static String INITIAL_PROBABILITY="initialProbability";
		public static String IS_ACTIVE="isActive";
		public static String MODIFIED_IMPACTS="modifiedImpacts";
		public static String NEW_PATH="newPath";
		public static String OCCURRENCE_PERIOD="occurrencePeriod";
		public static String PATH="path";
		public static String PREVIOUS_TASKS="previousTasks";
		public static String PROJECT_FILE="projectFile";
		public static String REAL_DURATION="realDuration";
		public static String REAL_START_DATE="realStartDate";
		public static String REDUCED_IMPACTS="reducedImpacts";
		public static String REDUCED_PROBABILITY="reducedProbability";
		public static String RENAME="rename";
		public static String RISKS="risks";
		public static String SIGN_IMPACT="signImpact";
		public static String SOURCE_RISKS="sourceRisks";
		public static String SUCC_TASKS="succTasks";
		public static String TARGET_RISK="targetRisk";
		public static String TARGET_PROBABILITY="targetProbability";
		public static String THEORITICAL_DURATION="theoriticalDuration";
		public static String THEORITICAL_START_DATE="theoriticalStartDate";
		public static String TIME_UNIT="timeUnit";
		public static String TREATMENT_ACTION_TYPE="actionTreatmentType";
		public static String TREATMENT_STRATEGIES="treatmentStrategies";
		/**
		 * The task strings carry a short "t" prefix, so TASK_NAME "tName" differs from NAME
		 * "name", and TASK_TYPE "tType" from TYPE "type".
		 */
		public static String TASK_NAME="tName";
		public static String TASK_DESCRIPTION="tDescription";
		public static String TASK_TYPE="tType";
		public static String TYPE="type";
		public static String UNSUCCESSFUL_ENDING="unsuccessfulEnding";
		public static String USER_COMMENT="userComment";
		/**
		 * ORGANISATIONAVAILABILITY and ORGANISATION_AVAILABILITY_STRING are distinct strings, the
		 * second ending in "String".
		 */
		public static String ORGANISATIONAVAILABILITY="organisationAvailability";
		public static String ORGANISATION_AVAILABILITY_STRING ="organisationAvailabilityString";
		public static String PROJECTUNAVAILABILITY="projectUnavailability";
		public static String ORGANISATION_RATE="organisationRate";
		public static String TASKRATE="taskRate";
		/**
		 * VALUE is "value", distinct from GT_VALUE "gtValue" and LT_VALUE "ltValue" in the
		 * criterion block.
		 */
		public static String VALUE = "value";
		public static String CRITICAL_RESOURCES ="criticalResources";
		
		public String getCATEGORY() {
			return CATEGORY;
		}


		public String getCOST() {
			return COST;
		}


		/**
		 * Returns "cost", equal to getCOST and getCRITERION_COST.
		 */
		public String getCOST_IMPACT() {
			return COST_IMPACT;
		}


		public String getDAYS_IN_MONTH() {
			return DAYS_IN_MONTH;
		}


		public String getDAYS_IN_WEEK() {
			return DAYS_IN_WEEK;
		}


		public String getDELAY_IMPACT() {
			return DELAY_IMPACT;
		}


		public String getDEPENDENCIES() {
			return DEPENDENCIES;
		}


		public String getDEPENDENCY() {
			return DEPENDENCY;
		}


		public String getDEPENDENCY_TYPE() {
			return DEPENDENCY_TYPE;
		}


		public String getDESCRIPTION() {
			return DESCRIPTION;
		}


		/**
		 * Returns "duration", equal to getCRITERION_DURATION.
		 */
		public String getDURATION() {
			return DURATION;
		}


		public String getFIXED_ACTION_COST() {
			return FIXED_ACTION_COST;
		}


		public String getFIXED_IMPACT_COST() {
			return FIXED_IMPACT_COST;
		}


		public String getIMPACT_CLASS() {
			return IMPACT_CLASS;
		}


		public String getIMPACTED_TASK() {
			return IMPACTED_TASK;
		}


		public String getINITIAL_PROBABILITY() {
			return INITIAL_PROBABILITY;
		}


		public String getIS_ACTIVE() {
			return IS_ACTIVE;
		}


		public String getMODIFIED_IMPACTS() {
			return MODIFIED_IMPACTS;
		}


		public String getNEW_PATH() {
			return NEW_PATH;
		}


		public String getOCCURRENCE_PERIOD() {
			return OCCURRENCE_PERIOD;
		}


		public String getPATH() {
			return PATH;
		}


		public String getPREVIOUS_TASKS() {
			return PREVIOUS_TASKS;
		}


		public String getPROJECT_FILE() {
			return PROJECT_FILE;
		}


		public String getREAL_DURATION() {
			return REAL_DURATION;
		}


		public String getREAL_START_DATE() {
			return REAL_START_DATE;
		}


		public String getREDUCED_IMPACTS() {
			return REDUCED_IMPACTS;
		}


		public String getREDUCED_PROBABILITY() {
			return REDUCED_PROBABILITY;
		}


		public String getRENAME() {
			return RENAME;
		}


		public String getRISKS() {
			return RISKS;
		}


		public String getSIGN_IMPACT() {
			return SIGN_IMPACT;
		}


		public String getSOURCE_RISKS() {
			return SOURCE_RISKS;
		}


		public String getSUCC_TASKS() {
			return SUCC_TASKS;
		}


		public String getTARGET_RISK() {
			return TARGET_RISK;
		}


		public String getTARGET_PROBABILITY() {
			return TARGET_PROBABILITY;
		}


		public String getTHEORITICAL_DURATION() {
			return THEORITICAL_DURATION;
		}


		public String getTHEORITICAL_START_DATE() {
			return THEORITICAL_START_DATE;
		}


		public String getTIME_UNIT() {
			return TIME_UNIT;
		}


		public String getTREATMENT_ACTION_TYPE() {
			return TREATMENT_ACTION_TYPE;
		}


		public String getTREATMENT_STRATEGIES() {
			return TREATMENT_STRATEGIES;
		}


		public String getTASK_NAME() {
			return TASK_NAME;
		}


		public String getTASK_DESCRIPTION() {
			return TASK_DESCRIPTION;
		}


		public String getTASK_TYPE() {
			return TASK_TYPE;
		}


		public String getTYPE() {
			return TYPE;
		}


		public String getUNSUCCESSFUL_ENDING() {
			return UNSUCCESSFUL_ENDING;
		}


		public String getUSER_COMMENT() {
			return USER_COMMENT;
		}


		public String getVALUE() {
			return VALUE;
		}

		/**
		 * Getter names copy the constant names exactly, so this one has no underscore between its
		 * two words.
		 */
		public String getORGANISATIONAVAILABILITY() {
			return ORGANISATIONAVAILABILITY;
		}


		public String getORGANISATION_AVAILABILITY_STRING() {
			return ORGANISATION_AVAILABILITY_STRING;
		}


		public String getPROJECTUNAVAILABILITY() {
			return PROJECTUNAVAILABILITY;
		}


		public String getORGANISATION_RATE() {
			return ORGANISATION_RATE;
		}


		/**
		 * Returns "taskRate", distinct from getORGANISATION_RATE's "organisationRate".
		 */
		public String getTASKRATE() {
			return TASKRATE;
		}

		public String getCRITICAL_RESOURCES() {
			return CRITICAL_RESOURCES;
		}
		
	//Criterion related command
		public static String CRITERION="criterion";
		public static String CRITERION_COST="cost";
		/**
		 * Equal to DURATION, both "duration".
		 */
		public static String CRITERION_DURATION="duration";
		/**
		 * CRITERION_PROBABILITY "probability" shares no text with INITIAL_PROBABILITY,
		 * REDUCED_PROBABILITY or TARGET_PROBABILITY.
		 */
		public static String CRITERION_PROBABILITY="probability";
		public static String GT_VALUE="gtValue";
		public static String LT_VALUE="ltValue";
		public static String NB_MAX="nbMax";
		public static String NB_MIN="nbMin";
		public static String OPERATOR="operator";
		/**
		 * OP_GT, OP_LT, OP_MAX and OP_MIN are short strings distinct from GT_VALUE, LT_VALUE,
		 * NB_MAX and NB_MIN, e.g. "gt" against "gtValue".
		 */
		public static String OP_GT="gt";
		public static String OP_LT="lt";
		public static String OP_MAX="max";
		public static String OP_MIN="min";
		
		public String getCRITERION() {
			return CRITERION;
		}

		/**
		 * Returns "cost", the same text as getCOST.
		 */
		public String getCRITERION_COST() {
			return CRITERION_COST;
		}

		public String getCRITERION_DURATION() {
			return CRITERION_DURATION;
		}

		public String getCRITERION_PROBABILITY() {
			return CRITERION_PROBABILITY;
		}

		public String getGT_VALUE() {
			return GT_VALUE;
		}

		public String getLT_VALUE() {
			return LT_VALUE;
		}

		/**
		 * getNB_MIN comes before getNB_MAX, the reverse of the field order; declaration order has
		 * no effect.
		 */
		public String getNB_MIN() {
			return NB_MIN;
		}

		public String getNB_MAX() {
			return NB_MAX;
		}

		public String getOPERATOR() {
			return OPERATOR;
		}

		public String getOP_GT() {
			return OP_GT;
		}

		public String getOP_LT() {
			return OP_LT;
		}

		public String getOP_MAX() {
			return OP_MAX;
		}

		public String getOP_MIN() {
			return OP_MIN;
		}

}
