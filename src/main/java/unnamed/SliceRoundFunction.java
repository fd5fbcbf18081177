/*
 * Applies one fixed Boolean circuit to the slice fields of a shared BitsliceState and rewrites
 * them in place. Each of the thousand steps combines two fields with XOR, AND, AND-NOT or OR and
 * stores the result in a field, with no shifts, branches or calls. So every bit position of the
 * fields is computed independently of every other, and one call handles as many parallel lanes as
 * a field has bits. The constructor only keeps the state reference. permute then runs the steps in
 * a fixed order in which many fields serve as scratch slots and change meaning along the way, so
 * the order of the lines is part of the result.
 */
package unnamed;

/**
 * Keeps no data of its own beyond the state reference: every read and write goes to that object's
 * fields, so any other code holding the same BitsliceState sees the new values as soon as permute
 * returns.
 */
final class SliceRoundFunction implements Permutation {
    /**
     * Assigned once by the constructor and never replaced; nothing checks it for null, so a null
     * reference first shows up as a NullPointerException on the first step of permute.
     */
    private final BitsliceState state;

	/**
	 * Stores the reference as given; no slice is read or written until permute runs, so the fields
	 * may be filled after construction.
	 */
	SliceRoundFunction(BitsliceState state) {
		this.state = state;
	}

	/**
	 * The result is whatever the state's fields hold after the last step; nothing is returned.
	 * Each call starts from the current field values, so a second call works on what the first
	 * left behind. Two calls on one state must not run at once, since the steps read and write the
	 * shared fields without synchronization.
	 */
	@Override
	public final void permute(byte[] input, byte[] output) {
		// The incoming slice161 is read here before slice161 is reused as scratch two steps later.
		// Per bit, slice48 = 1, slice161 = 0 and slice30 = 1 give slice161 = 1 and then slice30 =
		// 0, because the new slice30 is the XOR of all three incoming values.
		state.slice161 = state.slice48 ^ state.slice161;
		state.slice30 = state.slice161 ^ state.slice30;
		// This AND and the next give the same value, as do the two AND-NOT steps after them. Each
		// of the four copies stays untouched until the slice38 stage far below folds it into a
		// different result. With slice30 = 1100 and slice46 = 1010 in binary, the AND gives 1000
		// and the AND-NOT gives 0100, so the two kinds never share a set bit.
		state.slice161 = state.slice30 & state.slice46;
		state.slice67 = state.slice30 & state.slice46;
		state.slice100 = state.slice30 & ~state.slice46;
		state.slice130 = state.slice30 & ~state.slice46;
		// slice95 and slice114 are read here with their incoming values; both are rewritten only
		// near the end of the body, so this product depends only on the state as permute found it.
		state.slice110 = state.slice95 & state.slice114;
		// slice103 is built over several steps and only its final value is XOR-ed into slice26;
		// the chain also consumes the incoming slice101, slice115 and slice48 before each of them
		// is reassigned a few steps below.
		state.slice103 = state.slice110 & state.slice133;
		state.slice103 = state.slice101 ^ state.slice103;
		state.slice103 = state.slice103 & ~state.slice14;
		state.slice103 = state.slice115 ^ state.slice103;
		state.slice103 = state.slice63 | state.slice103;
		state.slice103 = state.slice48 ^ state.slice103;
		state.slice26 = state.slice103 ^ state.slice26;
		// These steps store five combinations of slice26 and slice0 (AND, XOR, OR and both AND-NOT
		// directions) that are read again once slice50 exists. For a lane with slice26 = 1 and
		// slice0 = 0, slice103 and slice80 become 0 while slice48, slice101 and slice124 become 1.
		state.slice103 = state.slice26 & state.slice0;
		state.slice48 = state.slice26 ^ state.slice0;
		state.slice115 = state.slice34 | state.slice48;
		state.slice101 = state.slice0 | state.slice26;
		state.slice124 = state.slice26 & ~state.slice0;
		// slice0 OR (slice26 AND NOT slice0) equals slice0 OR slice26, so slice142 matches
		// slice101; likewise slice58 below is slice0 AND NOT (slice0 AND NOT slice26), which
		// reduces to slice0 AND slice26.
		state.slice142 = state.slice0 | state.slice124;
		state.slice80 = state.slice0 & ~state.slice26;
		state.slice160 = state.slice34 | state.slice80;
		state.slice58 = state.slice0 & ~state.slice80;
		state.slice125 = state.slice34 | state.slice58;
		// slice110 is XOR-ed into slice145 and through it into slice147 and slice105, each also
		// folding in its own previous value; these reads must precede the AND-NOT that narrows
		// slice110 next.
		state.slice145 = state.slice110 ^ state.slice145;
		state.slice147 = state.slice145 ^ state.slice147;
		state.slice105 = state.slice147 ^ state.slice105;
		state.slice110 = state.slice110 & ~state.slice88;
		// After this step the incoming slice4 survives only inside slice110, because slice4 is
		// reused as scratch right away; slice110 itself is read once more before the AND pairing
		// with slice40 overwrites it.
		state.slice110 = state.slice4 ^ state.slice110;
		state.slice4 = state.slice133 & ~state.slice110;
		state.slice4 = state.slice156 ^ state.slice4;
		// slice96, slice64 and slice5 each take the XOR with the previous link, so the value just
		// placed in slice4 reaches all three.
		state.slice96 = state.slice4 ^ state.slice96;
		state.slice64 = state.slice96 ^ state.slice64;
		state.slice5 = state.slice64 ^ state.slice5;
		state.slice150 = state.slice110 ^ state.slice150;
		// The OR sets every lane where slice63 is 1 before slice105 is XOR-ed in, so in those
		// lanes slice150 ends as the complement of slice105 whatever slice110 held.
		state.slice150 = state.slice63 | state.slice150;
		state.slice150 = state.slice105 ^ state.slice150;
		state.slice40 = state.slice150 ^ state.slice40;
		// slice150 and slice105 get one value and slice110 and slice64 the other: in a lane where
		// slice134 is 1, exactly one of the two pairs is set, chosen by slice40, and where
		// slice134 is 0 all four are 0.
		state.slice150 = state.slice134 & state.slice40;
		state.slice105 = state.slice134 & state.slice40;
		state.slice110 = state.slice134 & ~state.slice40;
		state.slice64 = state.slice134 & ~state.slice40;
		state.slice152 = state.slice73 ^ state.slice152;
		state.slice27 = state.slice152 ^ state.slice27;
		// OR followed by XOR with the same operand reduces to slice11 AND NOT slice44: slice11 =
		// 1, slice44 = 1 goes to 1 then 0, slice11 = 1, slice44 = 0 stays 1, and slice11 = 0
		// always ends at 0.
		state.slice11 = state.slice11 | state.slice44;
		state.slice11 = state.slice44 ^ state.slice11;
		state.slice87 = state.slice11 ^ state.slice87;
		state.slice151 = state.slice87 ^ state.slice151;
		state.slice151 = state.slice151 & ~state.slice36;
		state.slice151 = state.slice27 ^ state.slice151;
		// slice23 keeps this value until close to the end of the body; the steps that follow take
		// products of it with slice113, slice61, slice102, slice108, slice31 and slice72 and mix
		// them with slice12, slice3 and slice39.
		state.slice23 = state.slice151 ^ state.slice23;
		state.slice151 = state.slice23 & state.slice113;
		state.slice151 = state.slice31 ^ state.slice151;
		// slice23 AND slice61, XOR-ed with slice61, is slice61 AND NOT slice23: a lane with
		// slice23 = 1 goes to 0 and one with slice23 = 0 copies slice61, before the AND-NOT of
		// slice12 and the OR with slice3.
		state.slice27 = state.slice23 & state.slice61;
		state.slice27 = state.slice61 ^ state.slice27;
		state.slice27 = state.slice27 & ~state.slice12;
		state.slice27 = state.slice102 ^ state.slice27;
		state.slice27 = state.slice3 | state.slice27;
		state.slice87 = state.slice23 & state.slice102;
		state.slice87 = state.slice163 ^ state.slice87;
		state.slice152 = state.slice23 & state.slice108;
		state.slice152 = state.slice108 ^ state.slice152;
		state.slice152 = state.slice152 ^ state.slice12;
		state.slice27 = state.slice152 ^ state.slice27;
		state.slice152 = state.slice23 & ~state.slice102;
		state.slice152 = state.slice72 ^ state.slice152;
		state.slice152 = state.slice152 ^ state.slice12;
		state.slice138 = state.slice152 ^ state.slice138;
		state.slice152 = state.slice23 & ~state.slice31;
		state.slice152 = state.slice102 ^ state.slice152;
		state.slice73 = state.slice23 & ~state.slice61;
		state.slice73 = state.slice163 ^ state.slice73;
		state.slice96 = state.slice23 & ~state.slice72;
		state.slice96 = state.slice28 ^ state.slice96;
		state.slice96 = state.slice12 & state.slice96;
		state.slice96 = state.slice113 ^ state.slice96;
		state.slice136 = state.slice96 ^ state.slice136;
		state.slice136 = state.slice136 | state.slice39;
		state.slice96 = state.slice23 & state.slice61;
		state.slice96 = state.slice72 ^ state.slice96;
		state.slice96 = state.slice96 & ~state.slice12;
		state.slice96 = state.slice87 ^ state.slice96;
		state.slice81 = state.slice96 ^ state.slice81;
		state.slice81 = state.slice81 & ~state.slice39;
		state.slice81 = state.slice138 ^ state.slice81;
		// From the new slice121 the following steps build many combinations with slice107 and
		// slice56; scratch fields such as slice87, slice138 and slice4 are assigned more than once
		// here, and each later read takes the nearest assignment above it.
		state.slice121 = state.slice81 ^ state.slice121;
		state.slice81 = state.slice56 & ~state.slice121;
		state.slice138 = state.slice107 & ~state.slice121;
		// slice96 and slice87 start equal; slice87 is then XOR-ed with slice121 XOR slice107,
		// while slice96 later takes the XOR with slice107 OR slice121.
		state.slice96 = state.slice56 & state.slice138;
		state.slice87 = state.slice56 & state.slice138;
		state.slice72 = state.slice18 & ~state.slice121;
		state.slice113 = state.slice121 & ~state.slice107;
		state.slice119 = state.slice113 ^ state.slice119;
		state.slice113 = state.slice56 & state.slice113;
		state.slice113 = state.slice107 ^ state.slice113;
		state.slice28 = state.slice121 & state.slice20;
		state.slice4 = state.slice121 ^ state.slice107;
		state.slice156 = state.slice4 ^ state.slice56;
		state.slice147 = state.slice56 & state.slice4;
		state.slice147 = state.slice121 ^ state.slice147;
		state.slice87 = state.slice4 ^ state.slice87;
		state.slice145 = state.slice56 & state.slice4;
		// slice4 XOR (slice56 AND slice4) reduces to slice4 AND NOT slice56, so a lane where
		// slice121 XOR slice107 = 1 and slice56 = 1 becomes 0.
		state.slice145 = state.slice4 ^ state.slice145;
		state.slice117 = state.slice56 & ~state.slice4;
		state.slice116 = state.slice56 & state.slice121;
		state.slice116 = state.slice138 ^ state.slice116;
		state.slice138 = state.slice56 & state.slice121;
		state.slice138 = state.slice4 ^ state.slice138;
		state.slice99 = state.slice107 | state.slice121;
		state.slice117 = state.slice99 ^ state.slice117;
		state.slice96 = state.slice99 ^ state.slice96;
		// (slice107 OR slice121) AND NOT slice107 is slice121 AND NOT slice107, which the next
		// step inverts inside slice56.
		state.slice74 = state.slice99 & ~state.slice107;
		state.slice74 = state.slice56 & ~state.slice74;
		state.slice74 = state.slice4 ^ state.slice74;
		state.slice4 = state.slice121 & state.slice18;
		state.slice93 = state.slice56 & state.slice121;
		state.slice66 = state.slice121 & state.slice107;
		state.slice86 = state.slice56 & ~state.slice66;
		// slice66 XOR (slice56 AND NOT slice66) reduces to slice66 OR slice56.
		state.slice86 = state.slice66 ^ state.slice86;
		state.slice127 = state.slice107 & ~state.slice66;
		state.slice81 = state.slice127 ^ state.slice81;
		state.slice94 = state.slice56 & state.slice66;
		state.slice25 = state.slice56 & state.slice66;
		state.slice25 = state.slice121 ^ state.slice25;
		state.slice76 = state.slice23 & ~state.slice108;
		state.slice76 = state.slice102 ^ state.slice76;
		// slice163 takes its XOR with slice23 in place and then splits: the OR with slice12 is
		// computed twice, into slice69 and slice151, and the AND-NOT of slice12 overwrites
		// slice163 itself; the slice151 and slice163 branches are then ORed with slice3.
		state.slice163 = state.slice163 ^ state.slice23;
		state.slice69 = state.slice163 | state.slice12;
		state.slice69 = state.slice151 ^ state.slice69;
		state.slice151 = state.slice163 | state.slice12;
		state.slice151 = state.slice76 ^ state.slice151;
		state.slice151 = state.slice3 | state.slice151;
		state.slice163 = state.slice163 & ~state.slice12;
		state.slice163 = state.slice73 ^ state.slice163;
		state.slice163 = state.slice3 | state.slice163;
		state.slice163 = state.slice69 ^ state.slice163;
		state.slice69 = state.slice23 & ~state.slice102;
		state.slice69 = state.slice108 ^ state.slice69;
		state.slice69 = state.slice69 & ~state.slice12;
		state.slice69 = state.slice152 ^ state.slice69;
		state.slice151 = state.slice69 ^ state.slice151;
		state.slice151 = state.slice151 & ~state.slice39;
		state.slice151 = state.slice163 ^ state.slice151;
		state.slice54 = state.slice151 ^ state.slice54;
		// slice151 keeps this value untouched until the slice38 stage and slice163 until the
		// slice6 stage, where each is first read again, so moving either step would change those
		// late results.
		state.slice151 = state.slice54 | state.slice30;
		state.slice163 = state.slice54 & ~state.slice46;
		state.slice69 = state.slice23 & ~state.slice102;
		state.slice69 = state.slice69 & ~state.slice12;
		state.slice69 = state.slice73 ^ state.slice69;
		state.slice140 = state.slice69 ^ state.slice140;
		state.slice136 = state.slice140 ^ state.slice136;
		// slice50 now meets the slice0 and slice26 combinations prepared at the top, which is why
		// no step in between reassigns them.
		state.slice50 = state.slice136 ^ state.slice50;
		state.slice136 = state.slice50 | state.slice26;
		state.slice136 = state.slice142 ^ state.slice136;
		// slice140 takes slice34 AND NOT slice136 from the unnarrowed slice136, and only then does
		// slice136 drop its lanes where slice34 is set; the two steps cannot swap.
		state.slice140 = state.slice34 & ~state.slice136;
		state.slice136 = state.slice136 & ~state.slice34;
		state.slice69 = state.slice124 & ~state.slice50;
		state.slice69 = state.slice103 ^ state.slice69;
		state.slice69 = state.slice69 & ~state.slice34;
		state.slice69 = state.slice50 ^ state.slice69;
		state.slice73 = state.slice50 | state.slice101;
		state.slice73 = state.slice58 ^ state.slice73;
		state.slice73 = state.slice34 & state.slice73;
		state.slice152 = state.slice0 & ~state.slice50;
		// slice0 XOR (slice0 AND NOT slice50) is slice0 AND slice50; the next step recomputes the
		// AND-NOT because slice152 no longer holds it.
		state.slice152 = state.slice0 ^ state.slice152;
		state.slice115 = state.slice152 ^ state.slice115;
		state.slice152 = state.slice0 & ~state.slice50;
		state.slice152 = state.slice48 ^ state.slice152;
		state.slice125 = state.slice152 ^ state.slice125;
		state.slice73 = state.slice152 ^ state.slice73;
		state.slice152 = state.slice50 | state.slice48;
		state.slice152 = state.slice101 ^ state.slice152;
		state.slice152 = state.slice152 & ~state.slice34;
		state.slice108 = state.slice50 | state.slice58;
		state.slice108 = state.slice48 ^ state.slice108;
		state.slice76 = state.slice50 | state.slice124;
		state.slice76 = state.slice48 ^ state.slice76;
		state.slice77 = state.slice124 & ~state.slice50;
		state.slice77 = state.slice26 ^ state.slice77;
		state.slice77 = state.slice77 & state.slice34;
		state.slice162 = state.slice142 & ~state.slice50;
		state.slice162 = state.slice103 ^ state.slice162;
		state.slice162 = state.slice162 & ~state.slice34;
		state.slice58 = state.slice50 | state.slice58;
		state.slice58 = state.slice26 ^ state.slice58;
		state.slice140 = state.slice58 ^ state.slice140;
		state.slice58 = state.slice58 & ~state.slice34;
		state.slice58 = state.slice50 ^ state.slice58;
		state.slice103 = state.slice50 | state.slice124;
		state.slice103 = state.slice26 ^ state.slice103;
		state.slice111 = state.slice34 & state.slice103;
		state.slice103 = state.slice34 | state.slice103;
		state.slice103 = state.slice108 ^ state.slice103;
		state.slice101 = state.slice50 | state.slice101;
		state.slice101 = state.slice124 ^ state.slice101;
		state.slice152 = state.slice101 ^ state.slice152;
		state.slice111 = state.slice101 ^ state.slice111;
		// slice124 and then slice48 are narrowed by slice50 in place only after every step that
		// needed their unnarrowed values, such as the ORs into slice76 and slice103 above; moving
		// these narrowing steps up would change those results.
		state.slice124 = state.slice124 & ~state.slice50;
		state.slice162 = state.slice124 ^ state.slice162;
		state.slice160 = state.slice124 ^ state.slice160;
		state.slice48 = state.slice48 & ~state.slice50;
		state.slice48 = state.slice142 ^ state.slice48;
		state.slice48 = state.slice48 & ~state.slice34;
		state.slice48 = state.slice80 ^ state.slice48;
		state.slice80 = state.slice80 & ~state.slice50;
		state.slice136 = state.slice80 ^ state.slice136;
		// slice23 and slice102 are read here with the values they had in the slice23 stage, since
		// neither has been reassigned in between; this is the first write to slice102.
		state.slice102 = state.slice23 & state.slice102;
		state.slice102 = state.slice102 & ~state.slice12;
		state.slice143 = state.slice102 ^ state.slice143;
		state.slice143 = state.slice39 | state.slice143;
		state.slice143 = state.slice27 ^ state.slice143;
		state.slice32 = state.slice143 ^ state.slice32;
		// slice32 is combined with slice16, slice40, slice134, slice148 and slice13 over the
		// following steps; slice27, slice150, slice108, slice91 and slice105 are each reassigned
		// several times in this stretch, so every read takes the nearest assignment above it.
		state.slice143 = state.slice16 & state.slice32;
		state.slice27 = state.slice32 & ~state.slice40;
		state.slice102 = state.slice134 & state.slice27;
		state.slice150 = state.slice27 ^ state.slice150;
		state.slice80 = state.slice148 & state.slice150;
		// slice80 and slice142 start with the same value and diverge later, slice142 through the
		// XOR with slice91 and slice80 through the XOR with slice105.
		state.slice142 = state.slice148 & state.slice150;
		state.slice124 = state.slice148 & ~state.slice150;
		// slice150 XOR (slice148 AND NOT slice150) reduces to slice150 OR slice148.
		state.slice124 = state.slice150 ^ state.slice124;
		state.slice27 = state.slice134 & state.slice27;
		state.slice101 = state.slice16 & ~state.slice32;
		state.slice101 = state.slice101 & state.slice13;
		state.slice108 = state.slice32 | state.slice40;
		state.slice110 = state.slice108 ^ state.slice110;
		state.slice92 = state.slice148 & state.slice110;
		state.slice89 = state.slice148 & ~state.slice110;
		state.slice89 = state.slice150 ^ state.slice89;
		state.slice110 = state.slice110 & ~state.slice148;
		state.slice150 = state.slice148 & ~state.slice108;
		state.slice149 = state.slice134 & state.slice108;
		state.slice150 = state.slice149 ^ state.slice150;
		state.slice149 = state.slice108 ^ state.slice134;
		state.slice149 = state.slice149 & ~state.slice148;
		state.slice91 = state.slice134 & ~state.slice108;
		state.slice91 = state.slice40 ^ state.slice91;
		state.slice142 = state.slice91 ^ state.slice142;
		state.slice91 = state.slice108 & ~state.slice40;
		state.slice7 = state.slice91 ^ state.slice134;
		state.slice78 = state.slice148 & ~state.slice7;
		state.slice7 = state.slice148 & state.slice7;
		state.slice102 = state.slice91 ^ state.slice102;
		state.slice110 = state.slice102 ^ state.slice110;
		state.slice1 = state.slice102 ^ state.slice1;
		// These three steps give slice13 AND NOT (slice32 OR slice16), since slice32 XOR (slice16
		// AND NOT slice32) is slice32 OR slice16.
		state.slice91 = state.slice16 & ~state.slice32;
		state.slice91 = state.slice32 ^ state.slice91;
		state.slice91 = state.slice13 & ~state.slice91;
		state.slice85 = state.slice16 & state.slice32;
		state.slice165 = state.slice40 & state.slice32;
		state.slice165 = state.slice134 & state.slice165;
		// slice134 AND NOT slice166 is stored three times, into slice167, slice105 and slice108,
		// and each copy is combined differently; in the slice108 copy, slice166 XOR that value
		// reduces to slice166 OR slice134.
		state.slice166 = state.slice32 ^ state.slice40;
		state.slice167 = state.slice134 & ~state.slice166;
		state.slice64 = state.slice166 ^ state.slice64;
		state.slice64 = state.slice64 ^ state.slice148;
		state.slice105 = state.slice166 ^ state.slice105;
		state.slice80 = state.slice105 ^ state.slice80;
		state.slice105 = state.slice134 & ~state.slice166;
		state.slice105 = state.slice108 ^ state.slice105;
		state.slice105 = state.slice148 & state.slice105;
		state.slice108 = state.slice134 & ~state.slice166;
		state.slice108 = state.slice166 ^ state.slice108;
		state.slice78 = state.slice108 ^ state.slice78;
		state.slice108 = state.slice40 & ~state.slice32;
		state.slice167 = state.slice108 ^ state.slice167;
		state.slice105 = state.slice167 ^ state.slice105;
		state.slice27 = state.slice108 ^ state.slice27;
		state.slice149 = state.slice27 ^ state.slice149;
		state.slice7 = state.slice27 ^ state.slice7;
		state.slice92 = state.slice27 ^ state.slice92;
		state.slice27 = state.slice134 & ~state.slice32;
		state.slice27 = state.slice148 & ~state.slice27;
		state.slice27 = state.slice165 ^ state.slice27;
		state.slice165 = state.slice13 & ~state.slice32;
		// A separate branch starts from slice60, slice11, slice52 and slice83: slice108 becomes
		// slice52 AND NOT (slice60 AND NOT slice11) and slice60 becomes slice83 XOR (slice11 AND
		// slice60), both reads of the incoming slice60 coming before it is overwritten. slice11
		// still holds the AND-NOT result computed near the top.
		state.slice108 = state.slice60 & ~state.slice11;
		state.slice108 = state.slice52 & ~state.slice108;
		state.slice60 = state.slice11 & state.slice60;
		state.slice60 = state.slice83 ^ state.slice60;
		state.slice108 = state.slice60 ^ state.slice108;
		state.slice97 = state.slice108 ^ state.slice97;
		// slice9 takes its value here and drives most of the following steps; no later step in the
		// body reassigns it.
		state.slice9 = state.slice97 ^ state.slice9;
		// Several fields follow the same three-step shape: mask the field by slice9, XOR in a
		// partner, then mask by slice153 directly or inverted. Here a lane with slice9 = 1 clears
		// slice146 before slice35 is XOR-ed in.
		state.slice146 = state.slice146 & ~state.slice9;
		state.slice146 = state.slice35 ^ state.slice146;
		state.slice146 = state.slice153 & ~state.slice146;
		state.slice35 = state.slice141 & ~state.slice9;
		state.slice35 = state.slice19 ^ state.slice35;
		state.slice35 = state.slice35 & state.slice153;
		state.slice97 = state.slice49 & state.slice9;
		state.slice97 = state.slice97 & ~state.slice95;
		// slice108 becomes slice133 AND slice9; slice60 is slice49 AND that product with the lanes
		// of slice95 cleared, and slice108 then takes slice49 AND it as well.
		state.slice108 = state.slice133 & state.slice9;
		state.slice60 = state.slice49 & state.slice108;
		state.slice60 = state.slice60 & ~state.slice95;
		state.slice108 = state.slice49 & state.slice108;
		state.slice135 = state.slice9 | state.slice135;
		state.slice135 = state.slice122 ^ state.slice135;
		state.slice17 = state.slice9 | state.slice17;
		state.slice17 = state.slice132 ^ state.slice17;
		state.slice82 = state.slice82 & ~state.slice9;
		state.slice82 = state.slice68 ^ state.slice82;
		state.slice82 = state.slice153 & ~state.slice82;
		state.slice82 = state.slice135 ^ state.slice82;
		state.slice135 = state.slice133 & ~state.slice9;
		state.slice68 = state.slice49 & state.slice135;
		state.slice132 = state.slice49 & state.slice135;
		state.slice108 = state.slice135 ^ state.slice108;
		state.slice108 = state.slice108 & ~state.slice95;
		// slice135 held slice133 AND NOT slice9, so the OR gives slice9 OR slice133; slice122 and
		// slice135 both take slice49 AND that value, and slice135 is then XOR-ed with slice9. With
		// slice9 = 0, slice133 = 1 and slice49 = 1 the lane ends at 1.
		state.slice135 = state.slice9 | state.slice135;
		state.slice122 = state.slice49 & state.slice135;
		state.slice135 = state.slice49 & state.slice135;
		state.slice135 = state.slice9 ^ state.slice135;
		state.slice97 = state.slice135 ^ state.slice97;
		state.slice135 = state.slice9 & ~state.slice133;
		state.slice68 = state.slice135 ^ state.slice68;
		state.slice68 = state.slice95 & state.slice68;
		state.slice68 = state.slice9 ^ state.slice68;
		state.slice68 = state.slice41 & state.slice68;
		state.slice83 = state.slice49 & ~state.slice135;
		state.slice11 = state.slice135 & ~state.slice95;
		// slice135 now holds slice9 AND NOT slice133, so slice9 AND NOT slice135 reduces to slice9
		// AND slice133.
		state.slice52 = state.slice9 & ~state.slice135;
		state.slice167 = state.slice49 & ~state.slice52;
		state.slice166 = state.slice49 & ~state.slice135;
		// slice135 XOR (slice49 AND NOT slice135) is slice135 OR slice49, and the next two steps
		// turn it into slice166 OR slice95 masked by slice41.
		state.slice166 = state.slice135 ^ state.slice166;
		state.slice168 = state.slice95 & ~state.slice166;
		state.slice168 = state.slice166 ^ state.slice168;
		state.slice168 = state.slice41 & state.slice168;
		state.slice11 = state.slice166 ^ state.slice11;
		state.slice65 = state.slice135 ^ state.slice65;
		state.slice65 = state.slice41 & ~state.slice65;
		state.slice65 = state.slice11 ^ state.slice65;
		state.slice65 = state.slice57 & ~state.slice65;
		state.slice11 = state.slice133 | state.slice9;
		state.slice135 = state.slice11 | state.slice95;
		state.slice11 = state.slice49 & ~state.slice11;
		state.slice11 = state.slice133 ^ state.slice11;
		state.slice166 = state.slice11 & ~state.slice95;
		state.slice166 = state.slice133 ^ state.slice166;
		state.slice166 = state.slice41 & ~state.slice166;
		state.slice169 = state.slice49 & state.slice9;
		state.slice169 = state.slice52 ^ state.slice169;
		state.slice52 = state.slice169 ^ state.slice95;
		state.slice169 = state.slice169 | state.slice95;
		state.slice170 = state.slice49 & state.slice9;
		state.slice170 = state.slice133 ^ state.slice170;
		state.slice135 = state.slice170 ^ state.slice135;
		state.slice135 = state.slice41 & ~state.slice135;
		state.slice59 = state.slice59 & ~state.slice9;
		state.slice59 = state.slice144 ^ state.slice59;
		// slice144's incoming value was consumed by the step just above; from here slice144 holds
		// slice133 XOR slice9 and is read by several steps below, including the first write to
		// slice49.
		state.slice144 = state.slice133 ^ state.slice9;
		state.slice170 = state.slice49 & ~state.slice144;
		state.slice170 = state.slice95 & state.slice170;
		state.slice170 = state.slice9 ^ state.slice170;
		state.slice170 = state.slice41 & ~state.slice170;
		state.slice170 = state.slice52 ^ state.slice170;
		state.slice52 = state.slice144 & ~state.slice95;
		state.slice52 = state.slice11 ^ state.slice52;
		state.slice52 = state.slice41 & state.slice52;
		state.slice52 = state.slice60 ^ state.slice52;
		state.slice52 = state.slice57 & ~state.slice52;
		state.slice167 = state.slice144 ^ state.slice167;
		state.slice169 = state.slice167 ^ state.slice169;
		state.slice68 = state.slice169 ^ state.slice68;
		state.slice83 = state.slice144 ^ state.slice83;
		state.slice135 = state.slice83 ^ state.slice135;
		state.slice135 = state.slice135 & state.slice57;
		state.slice135 = state.slice170 ^ state.slice135;
		// Many steps below follow the shape: OR with slice36, XOR with a partner, then AND with
		// slice131 or its complement. In a lane with slice36 = 1 the OR gives 1, so the result
		// there is the complement of the partner.
		state.slice36 = state.slice135 ^ state.slice36;
		state.slice113 = state.slice36 | state.slice113;
		state.slice113 = state.slice119 ^ state.slice113;
		state.slice113 = state.slice131 & state.slice113;
		state.slice94 = state.slice36 | state.slice94;
		state.slice94 = state.slice87 ^ state.slice94;
		state.slice87 = state.slice36 | state.slice156;
		state.slice87 = state.slice25 ^ state.slice87;
		state.slice87 = state.slice131 & ~state.slice87;
		state.slice127 = state.slice36 | state.slice127;
		state.slice127 = state.slice81 ^ state.slice127;
		state.slice99 = state.slice36 | state.slice99;
		state.slice99 = state.slice119 ^ state.slice99;
		state.slice99 = state.slice131 & ~state.slice99;
		state.slice99 = state.slice127 ^ state.slice99;
		state.slice127 = state.slice138 & ~state.slice36;
		state.slice127 = state.slice74 ^ state.slice127;
		state.slice87 = state.slice127 ^ state.slice87;
		state.slice126 = state.slice126 & ~state.slice36;
		state.slice126 = state.slice18 ^ state.slice126;
		state.slice126 = state.slice121 | state.slice126;
		state.slice127 = state.slice36 | state.slice18;
		state.slice127 = state.slice20 ^ state.slice127;
		state.slice127 = state.slice121 & state.slice127;
		state.slice81 = state.slice36 | state.slice81;
		state.slice81 = state.slice86 ^ state.slice81;
		state.slice81 = state.slice131 & state.slice81;
		state.slice86 = state.slice112 & ~state.slice36;
		state.slice86 = state.slice18 ^ state.slice86;
		state.slice145 = state.slice36 | state.slice145;
		state.slice145 = state.slice156 ^ state.slice145;
		state.slice118 = state.slice36 | state.slice118;
		state.slice118 = state.slice20 ^ state.slice118;
		state.slice4 = state.slice118 ^ state.slice4;
		state.slice4 = state.slice5 & ~state.slice4;
		state.slice156 = state.slice36 | state.slice139;
		state.slice156 = state.slice154 ^ state.slice156;
		state.slice72 = state.slice156 ^ state.slice72;
		state.slice72 = state.slice5 & ~state.slice72;
		state.slice28 = state.slice156 ^ state.slice28;
		state.slice156 = state.slice96 ^ state.slice36;
		state.slice156 = state.slice131 & ~state.slice156;
		state.slice156 = state.slice96 ^ state.slice156;
		state.slice96 = state.slice36 | state.slice18;
		state.slice96 = state.slice0 ^ state.slice96;
		state.slice154 = state.slice96 & ~state.slice121;
		state.slice154 = state.slice0 ^ state.slice154;
		state.slice154 = state.slice5 & state.slice154;
		state.slice126 = state.slice96 ^ state.slice126;
		state.slice72 = state.slice126 ^ state.slice72;
		// slice126 takes slice72 AND slice123 before slice72 is replaced by slice123 OR slice72;
		// the same ordering recurs a few steps below, where slice112 reads slice4 before slice4 is
		// narrowed by slice123.
		state.slice126 = state.slice72 & state.slice123;
		state.slice72 = state.slice123 | state.slice72;
		state.slice93 = state.slice93 & state.slice36;
		state.slice93 = state.slice131 & ~state.slice93;
		state.slice93 = state.slice94 ^ state.slice93;
		state.slice112 = state.slice112 & ~state.slice36;
		state.slice112 = state.slice139 ^ state.slice112;
		state.slice112 = state.slice121 | state.slice112;
		state.slice112 = state.slice86 ^ state.slice112;
		state.slice4 = state.slice112 ^ state.slice4;
		state.slice112 = state.slice123 | state.slice4;
		state.slice4 = state.slice4 & state.slice123;
		// slice18 XOR (slice36 OR slice18) reduces to slice36 AND NOT slice18. The next step is
		// the first write to slice18, so every read above saw its incoming value and every read
		// below sees the new one.
		state.slice86 = state.slice36 | state.slice18;
		state.slice86 = state.slice18 ^ state.slice86;
		state.slice18 = state.slice86 | state.slice121;
		state.slice18 = state.slice118 ^ state.slice18;
		state.slice154 = state.slice18 ^ state.slice154;
		state.slice126 = state.slice154 ^ state.slice126;
		state.slice53 = state.slice126 ^ state.slice53;
		state.slice72 = state.slice154 ^ state.slice72;
		state.slice63 = state.slice72 ^ state.slice63;
		state.slice127 = state.slice86 ^ state.slice127;
		state.slice127 = state.slice5 & ~state.slice127;
		state.slice127 = state.slice28 ^ state.slice127;
		state.slice112 = state.slice127 ^ state.slice112;
		state.slice75 = state.slice112 ^ state.slice75;
		state.slice4 = state.slice127 ^ state.slice4;
		// slice49 has not been written yet in this body, so its incoming value is XOR-ed in here;
		// it is first rewritten further down.
		state.slice4 = state.slice4 ^ state.slice49;
		state.slice66 = state.slice36 & ~state.slice66;
		state.slice66 = state.slice138 ^ state.slice66;
		state.slice113 = state.slice66 ^ state.slice113;
		state.slice116 = state.slice116 & ~state.slice36;
		state.slice116 = state.slice117 ^ state.slice116;
		state.slice116 = state.slice131 & ~state.slice116;
		state.slice138 = state.slice36 | state.slice138;
		state.slice138 = state.slice56 ^ state.slice138;
		state.slice81 = state.slice138 ^ state.slice81;
		state.slice147 = state.slice147 & ~state.slice36;
		state.slice147 = state.slice131 & ~state.slice147;
		state.slice147 = state.slice145 ^ state.slice147;
		state.slice122 = state.slice144 ^ state.slice122;
		state.slice108 = state.slice122 ^ state.slice108;
		state.slice166 = state.slice108 ^ state.slice166;
		state.slice52 = state.slice166 ^ state.slice52;
		// slice104 feeds a stage that combines it with slice15, slice34, slice8, slice26 and
		// slice134; slice117, slice127, slice166, slice70 and slice28 are reassigned repeatedly
		// here, so each read uses the nearest assignment above it.
		state.slice104 = state.slice52 ^ state.slice104;
		state.slice71 = state.slice104 ^ state.slice71;
		state.slice71 = state.slice71 & ~state.slice8;
		state.slice52 = state.slice15 & ~state.slice104;
		state.slice52 = state.slice104 ^ state.slice52;
		state.slice52 = state.slice26 & state.slice52;
		state.slice166 = state.slice15 & ~state.slice104;
		state.slice108 = state.slice34 ^ state.slice104;
		state.slice122 = state.slice15 & ~state.slice108;
		state.slice145 = state.slice15 & state.slice104;
		state.slice138 = state.slice26 & ~state.slice104;
		state.slice117 = state.slice34 | state.slice104;
		state.slice71 = state.slice117 ^ state.slice71;
		state.slice71 = state.slice26 & state.slice71;
		state.slice66 = state.slice117 & ~state.slice8;
		state.slice127 = state.slice117 ^ state.slice15;
		state.slice112 = state.slice15 & state.slice117;
		state.slice122 = state.slice117 ^ state.slice122;
		state.slice122 = state.slice8 & ~state.slice122;
		state.slice28 = state.slice15 & state.slice117;
		state.slice28 = state.slice104 ^ state.slice28;
		state.slice28 = state.slice8 | state.slice28;
		state.slice28 = state.slice127 ^ state.slice28;
		// slice127 was read by the step just above as slice117 XOR slice15 and is only now
		// replaced with slice15 AND NOT slice117, so these two steps cannot swap.
		state.slice127 = state.slice15 & ~state.slice117;
		state.slice127 = state.slice127 & ~state.slice8;
		// slice117 held slice34 OR slice104, so removing slice104 leaves slice34 AND NOT slice104.
		state.slice117 = state.slice117 & ~state.slice104;
		state.slice166 = state.slice117 ^ state.slice166;
		state.slice86 = state.slice8 | state.slice166;
		state.slice43 = state.slice166 ^ state.slice43;
		state.slice43 = state.slice26 & state.slice43;
		state.slice166 = state.slice104 & state.slice34;
		state.slice157 = state.slice166 ^ state.slice157;
		state.slice157 = state.slice157 & ~state.slice8;
		state.slice157 = state.slice117 ^ state.slice157;
		state.slice112 = state.slice166 ^ state.slice112;
		state.slice117 = state.slice8 | state.slice112;
		state.slice70 = state.slice166 ^ state.slice70;
		// slice70 AND NOT slice8 is computed three times, into slice72, slice157 and slice70
		// itself, and each copy is combined with different fields afterward.
		state.slice72 = state.slice70 & ~state.slice8;
		state.slice154 = state.slice8 | state.slice70;
		state.slice154 = state.slice26 & ~state.slice154;
		state.slice154 = state.slice157 ^ state.slice154;
		state.slice154 = state.slice134 & ~state.slice154;
		state.slice157 = state.slice70 & ~state.slice8;
		state.slice157 = state.slice166 ^ state.slice157;
		state.slice70 = state.slice70 & ~state.slice8;
		state.slice70 = state.slice112 ^ state.slice70;
		state.slice70 = state.slice26 & state.slice70;
		state.slice70 = state.slice122 ^ state.slice70;
		state.slice70 = state.slice134 & ~state.slice70;
		state.slice122 = state.slice15 & state.slice166;
		state.slice122 = state.slice166 ^ state.slice122;
		state.slice145 = state.slice166 ^ state.slice145;
		state.slice86 = state.slice145 ^ state.slice86;
		state.slice138 = state.slice86 ^ state.slice138;
		state.slice70 = state.slice138 ^ state.slice70;
		state.slice39 = state.slice70 ^ state.slice39;
		state.slice166 = state.slice166 ^ state.slice15;
		state.slice72 = state.slice166 ^ state.slice72;
		state.slice72 = state.slice26 & ~state.slice72;
		state.slice72 = state.slice28 ^ state.slice72;
		state.slice28 = state.slice166 & ~state.slice8;
		state.slice28 = state.slice122 ^ state.slice28;
		state.slice28 = state.slice26 & state.slice28;
		state.slice28 = state.slice157 ^ state.slice28;
		state.slice28 = state.slice134 & ~state.slice28;
		state.slice28 = state.slice72 ^ state.slice28;
		// First write to slice133: every earlier read, from the product at the top onward, saw its
		// incoming value, and every later read, including the masks in the slice116 stage, sees
		// this one.
		state.slice133 = state.slice28 ^ state.slice133;
		state.slice66 = state.slice166 ^ state.slice66;
		state.slice71 = state.slice66 ^ state.slice71;
		state.slice154 = state.slice71 ^ state.slice154;
		state.slice45 = state.slice154 ^ state.slice45;
		state.slice154 = state.slice104 & ~state.slice34;
		state.slice71 = state.slice15 & state.slice154;
		state.slice71 = state.slice34 ^ state.slice71;
		state.slice127 = state.slice71 ^ state.slice127;
		state.slice43 = state.slice127 ^ state.slice43;
		state.slice43 = state.slice134 & state.slice43;
		state.slice154 = state.slice15 & state.slice154;
		state.slice154 = state.slice108 ^ state.slice154;
		state.slice117 = state.slice154 ^ state.slice117;
		state.slice52 = state.slice117 ^ state.slice52;
		state.slice43 = state.slice52 ^ state.slice43;
		state.slice33 = state.slice43 ^ state.slice33;
		// First write to slice49: it becomes the XOR of slice144, its incoming value and slice95,
		// which is still the incoming slice95 too; the result then flows through slice168 and
		// slice65 into slice2.
		state.slice49 = state.slice144 ^ state.slice49;
		state.slice49 = state.slice49 ^ state.slice95;
		state.slice168 = state.slice49 ^ state.slice168;
		state.slice65 = state.slice168 ^ state.slice65;
		state.slice2 = state.slice65 ^ state.slice2;
		state.slice106 = state.slice106 & ~state.slice2;
		state.slice106 = state.slice56 ^ state.slice106;
		state.slice65 = state.slice9 | state.slice79;
		state.slice65 = state.slice129 ^ state.slice65;
		state.slice65 = state.slice153 & ~state.slice65;
		state.slice65 = state.slice17 ^ state.slice65;
		state.slice65 = state.slice65 & ~state.slice128;
		state.slice79 = state.slice9 & ~state.slice79;
		state.slice159 = state.slice159 & ~state.slice9;
		state.slice159 = state.slice153 & ~state.slice159;
		state.slice159 = state.slice59 ^ state.slice159;
		state.slice59 = state.slice9 & ~state.slice155;
		state.slice59 = state.slice141 ^ state.slice59;
		state.slice59 = state.slice153 & ~state.slice59;
		state.slice164 = state.slice164 & ~state.slice9;
		state.slice146 = state.slice164 ^ state.slice146;
		state.slice146 = state.slice128 | state.slice146;
		state.slice109 = state.slice9 | state.slice109;
		state.slice109 = state.slice90 ^ state.slice109;
		state.slice137 = state.slice109 ^ state.slice137;
		state.slice65 = state.slice137 ^ state.slice65;
		state.slice42 = state.slice65 ^ state.slice42;
		state.slice125 = state.slice125 & ~state.slice42;
		state.slice125 = state.slice136 ^ state.slice125;
		state.slice125 = state.slice123 | state.slice125;
		state.slice152 = state.slice152 & ~state.slice42;
		state.slice152 = state.slice140 ^ state.slice152;
		state.slice48 = state.slice42 | state.slice48;
		state.slice48 = state.slice73 ^ state.slice48;
		state.slice125 = state.slice48 ^ state.slice125;
		// First write to slice12, which many earlier steps read as a mask. The steps after it list
		// combinations of slice12 and slice39: for slice12 = 1 and slice39 = 0, slice125, slice48,
		// slice73 and slice137 become 1 and slice140, slice136 and slice65 become 0. slice48 and
		// slice73 always match, as do slice136 and slice65.
		state.slice12 = state.slice125 ^ state.slice12;
		state.slice125 = state.slice12 | state.slice39;
		state.slice48 = state.slice125 & ~state.slice39;
		state.slice73 = state.slice12 & ~state.slice39;
		state.slice140 = state.slice12 & state.slice39;
		state.slice136 = state.slice39 & ~state.slice140;
		state.slice65 = state.slice39 & ~state.slice12;
		state.slice137 = state.slice12 ^ state.slice39;
		// slice76 XOR (slice42 OR slice76) reduces to slice42 AND NOT slice76.
		state.slice109 = state.slice42 | state.slice76;
		state.slice109 = state.slice76 ^ state.slice109;
		state.slice109 = state.slice123 | state.slice109;
		state.slice109 = state.slice152 ^ state.slice109;
		state.slice21 = state.slice109 ^ state.slice21;
		state.slice115 = state.slice115 & ~state.slice42;
		state.slice115 = state.slice58 ^ state.slice115;
		state.slice115 = state.slice123 | state.slice115;
		state.slice77 = state.slice42 | state.slice77;
		state.slice77 = state.slice111 ^ state.slice77;
		state.slice160 = state.slice42 | state.slice160;
		state.slice160 = state.slice162 ^ state.slice160;
		state.slice160 = state.slice160 & ~state.slice123;
		state.slice160 = state.slice77 ^ state.slice160;
		state.slice160 = state.slice160 ^ state.slice57;
		state.slice77 = state.slice160 & state.slice4;
		state.slice162 = state.slice4 ^ state.slice160;
		state.slice162 = state.slice133 & ~state.slice162;
		state.slice69 = state.slice69 & ~state.slice42;
		state.slice69 = state.slice103 ^ state.slice69;
		state.slice115 = state.slice69 ^ state.slice115;
		state.slice47 = state.slice115 ^ state.slice47;
		// slice115 and slice69 first take the same value, slice47 AND NOT slice39; slice69 then
		// becomes slice39 XOR that, which is slice39 OR slice47.
		state.slice115 = state.slice47 & ~state.slice39;
		state.slice69 = state.slice47 & ~state.slice39;
		state.slice69 = state.slice39 ^ state.slice69;
		state.slice103 = state.slice47 & state.slice39;
		state.slice158 = state.slice9 | state.slice158;
		state.slice158 = state.slice155 ^ state.slice158;
		state.slice35 = state.slice158 ^ state.slice35;
		state.slice146 = state.slice35 ^ state.slice146;
		// slice38 opens a stage that combines it with slice30, slice46, slice54, slice131,
		// slice56, slice2 and slice22; the copies of slice30 AND slice46 and slice30 AND NOT
		// slice46 left at the top are folded in during this stage.
		state.slice38 = state.slice146 ^ state.slice38;
		state.slice146 = state.slice30 & ~state.slice38;
		state.slice146 = state.slice54 | state.slice146;
		state.slice35 = state.slice30 & state.slice38;
		state.slice130 = state.slice38 ^ state.slice130;
		state.slice130 = state.slice54 & state.slice130;
		// slice158 becomes slice38 XOR slice131 XOR slice2 and is next read in the slice106
		// update; slice155 likewise ends as slice56 XOR slice38 XOR slice131, after the AND-NOT
		// has read the version without slice131.
		state.slice158 = state.slice38 ^ state.slice131;
		state.slice158 = state.slice158 ^ state.slice2;
		state.slice155 = state.slice56 ^ state.slice38;
		state.slice111 = state.slice131 & ~state.slice155;
		state.slice155 = state.slice155 ^ state.slice131;
		state.slice58 = state.slice131 & ~state.slice38;
		state.slice58 = state.slice38 ^ state.slice58;
		state.slice109 = state.slice2 & state.slice38;
		state.slice152 = state.slice46 | state.slice38;
		// The same AND-NOT is stored in slice76 and slice164, and the two copies are combined with
		// different fields later.
		state.slice76 = state.slice30 & ~state.slice152;
		state.slice164 = state.slice30 & ~state.slice152;
		state.slice141 = state.slice131 & ~state.slice38;
		state.slice17 = state.slice56 & ~state.slice38;
		state.slice129 = state.slice131 & state.slice17;
		state.slice129 = state.slice2 | state.slice129;
		state.slice168 = state.slice131 & ~state.slice17;
		state.slice49 = state.slice131 & state.slice17;
		// slice17 XOR (slice131 AND slice17) reduces to slice17 AND NOT slice131, where slice17 is
		// slice56 AND NOT slice38.
		state.slice49 = state.slice17 ^ state.slice49;
		state.slice49 = state.slice2 & state.slice49;
		state.slice49 = state.slice30 | state.slice49;
		// ORing slice38 back into slice56 AND NOT slice38 gives slice56 OR slice38.
		state.slice17 = state.slice38 | state.slice17;
		state.slice144 = state.slice17 ^ state.slice131;
		state.slice144 = state.slice2 & state.slice144;
		state.slice111 = state.slice17 ^ state.slice111;
		state.slice17 = state.slice30 & state.slice38;
		state.slice17 = state.slice152 ^ state.slice17;
		state.slice43 = state.slice46 & state.slice38;
		state.slice43 = state.slice30 & state.slice43;
		state.slice43 = state.slice38 ^ state.slice43;
		state.slice52 = state.slice46 ^ state.slice38;
		state.slice117 = state.slice30 & state.slice52;
		state.slice117 = state.slice38 ^ state.slice117;
		state.slice154 = state.slice54 & ~state.slice117;
		state.slice117 = state.slice54 | state.slice117;
		state.slice108 = state.slice30 & ~state.slice52;
		// slice127 takes slice108 AND NOT slice54 and slice108 is narrowed to the same value,
		// after which only slice108 is XOR-ed with slice43.
		state.slice127 = state.slice108 & ~state.slice54;
		state.slice108 = state.slice108 & ~state.slice54;
		state.slice108 = state.slice43 ^ state.slice108;
		state.slice43 = state.slice46 & ~state.slice38;
		state.slice71 = state.slice38 | state.slice43;
		state.slice66 = state.slice30 & state.slice71;
		state.slice100 = state.slice71 ^ state.slice100;
		state.slice71 = state.slice30 & ~state.slice43;
		state.slice71 = state.slice52 ^ state.slice71;
		state.slice67 = state.slice43 ^ state.slice67;
		state.slice52 = state.slice67 & ~state.slice54;
		state.slice52 = state.slice71 ^ state.slice52;
		state.slice67 = state.slice67 ^ state.slice54;
		state.slice164 = state.slice43 ^ state.slice164;
		state.slice71 = state.slice164 & ~state.slice54;
		state.slice71 = state.slice17 ^ state.slice71;
		state.slice164 = state.slice164 & ~state.slice54;
		state.slice17 = state.slice30 & ~state.slice43;
		state.slice43 = state.slice30 & ~state.slice43;
		state.slice43 = state.slice152 ^ state.slice43;
		state.slice43 = state.slice54 | state.slice43;
		state.slice43 = state.slice100 ^ state.slice43;
		// slice152 becomes slice38 AND NOT slice46, so slice38 AND NOT slice152 is slice38 AND
		// slice46. That value is XOR-ed into slice161, which still holds slice30 AND slice46 from
		// the top, and from there into slice151 and slice146.
		state.slice152 = state.slice38 & ~state.slice46;
		state.slice166 = state.slice38 & ~state.slice152;
		state.slice161 = state.slice166 ^ state.slice161;
		state.slice151 = state.slice161 ^ state.slice151;
		state.slice146 = state.slice161 ^ state.slice146;
		state.slice117 = state.slice166 ^ state.slice117;
		state.slice35 = state.slice166 ^ state.slice35;
		state.slice154 = state.slice35 ^ state.slice154;
		state.slice35 = state.slice54 | state.slice35;
		state.slice66 = state.slice152 ^ state.slice66;
		state.slice127 = state.slice66 ^ state.slice127;
		state.slice66 = state.slice30 & state.slice152;
		state.slice66 = state.slice66 & ~state.slice54;
		state.slice66 = state.slice76 ^ state.slice66;
		state.slice17 = state.slice152 ^ state.slice17;
		state.slice164 = state.slice17 ^ state.slice164;
		state.slice130 = state.slice17 ^ state.slice130;
		state.slice17 = state.slice30 & ~state.slice38;
		state.slice17 = state.slice38 ^ state.slice17;
		state.slice17 = state.slice54 & ~state.slice17;
		state.slice17 = state.slice100 ^ state.slice17;
		// slice100 gets its third value here, slice56 AND slice38, after the previous one was last
		// read just above; slice152 and slice98 are built from this one.
		state.slice100 = state.slice56 & state.slice38;
		state.slice152 = state.slice131 & state.slice100;
		state.slice98 = state.slice100 ^ state.slice98;
		state.slice98 = state.slice98 & ~state.slice2;
		state.slice98 = state.slice111 ^ state.slice98;
		state.slice98 = state.slice98 & ~state.slice30;
		state.slice168 = state.slice100 ^ state.slice168;
		state.slice168 = state.slice168 & ~state.slice30;
		state.slice100 = state.slice38 | state.slice56;
		state.slice141 = state.slice100 ^ state.slice141;
		state.slice141 = state.slice141 | state.slice2;
		state.slice141 = state.slice58 ^ state.slice141;
		state.slice111 = state.slice100 | state.slice30;
		state.slice111 = state.slice152 ^ state.slice111;
		state.slice111 = state.slice111 & ~state.slice22;
		state.slice152 = state.slice38 & ~state.slice56;
		state.slice76 = state.slice131 & ~state.slice152;
		state.slice76 = state.slice100 ^ state.slice76;
		state.slice168 = state.slice76 ^ state.slice168;
		state.slice168 = state.slice168 | state.slice22;
		state.slice144 = state.slice76 ^ state.slice144;
		state.slice49 = state.slice144 ^ state.slice49;
		state.slice144 = state.slice131 & ~state.slice152;
		state.slice76 = state.slice2 & ~state.slice144;
		state.slice76 = state.slice58 ^ state.slice76;
		state.slice76 = state.slice76 & ~state.slice30;
		state.slice144 = state.slice144 & ~state.slice2;
		state.slice144 = state.slice155 ^ state.slice144;
		state.slice76 = state.slice144 ^ state.slice76;
		state.slice111 = state.slice76 ^ state.slice111;
		state.slice29 = state.slice111 ^ state.slice29;
		state.slice111 = state.slice131 & state.slice152;
		state.slice111 = state.slice30 | state.slice111;
		state.slice111 = state.slice106 ^ state.slice111;
		state.slice111 = state.slice22 | state.slice111;
		state.slice152 = state.slice131 & state.slice152;
		state.slice152 = state.slice56 ^ state.slice152;
		state.slice106 = state.slice2 & ~state.slice152;
		state.slice106 = state.slice56 ^ state.slice106;
		state.slice106 = state.slice30 | state.slice106;
		state.slice106 = state.slice158 ^ state.slice106;
		state.slice111 = state.slice106 ^ state.slice111;
		// slice95 is still its incoming value here; it is first rewritten only in the slice6 stage
		// near the end.
		state.slice111 = state.slice111 ^ state.slice95;
		state.slice109 = state.slice152 ^ state.slice109;
		state.slice109 = state.slice109 & ~state.slice30;
		state.slice109 = state.slice141 ^ state.slice109;
		state.slice109 = state.slice22 | state.slice109;
		state.slice109 = state.slice49 ^ state.slice109;
		state.slice55 = state.slice109 ^ state.slice55;
		state.slice109 = state.slice47 & ~state.slice55;
		state.slice109 = state.slice63 | state.slice109;
		state.slice49 = state.slice131 & ~state.slice38;
		state.slice49 = state.slice56 ^ state.slice49;
		state.slice129 = state.slice49 ^ state.slice129;
		state.slice98 = state.slice129 ^ state.slice98;
		state.slice168 = state.slice98 ^ state.slice168;
		state.slice51 = state.slice168 ^ state.slice51;
		state.slice168 = state.slice33 | state.slice51;
		state.slice90 = state.slice9 & ~state.slice90;
		state.slice59 = state.slice90 ^ state.slice59;
		state.slice59 = state.slice128 | state.slice59;
		state.slice59 = state.slice159 ^ state.slice59;
		state.slice24 = state.slice59 ^ state.slice24;
		// slice24 now masks terms prepared in the slice32 stage, such as slice102, slice124,
		// slice80, slice1, slice105, slice78, slice91, slice92 and slice150, and slice8 enters
		// several of them by OR or AND-NOT before each is folded into another field.
		state.slice102 = state.slice24 & ~state.slice102;
		state.slice102 = state.slice7 ^ state.slice102;
		state.slice124 = state.slice24 & state.slice124;
		state.slice124 = state.slice64 ^ state.slice124;
		state.slice80 = state.slice24 & ~state.slice80;
		state.slice80 = state.slice27 ^ state.slice80;
		state.slice80 = state.slice8 | state.slice80;
		state.slice80 = state.slice124 ^ state.slice80;
		state.slice88 = state.slice80 ^ state.slice88;
		state.slice1 = state.slice24 & state.slice1;
		state.slice1 = state.slice142 ^ state.slice1;
		state.slice1 = state.slice1 & ~state.slice8;
		state.slice105 = state.slice24 & state.slice105;
		state.slice105 = state.slice110 ^ state.slice105;
		state.slice105 = state.slice8 | state.slice105;
		state.slice110 = state.slice24 & ~state.slice78;
		state.slice110 = state.slice78 ^ state.slice110;
		state.slice110 = state.slice110 & ~state.slice8;
		state.slice110 = state.slice102 ^ state.slice110;
		state.slice3 = state.slice110 ^ state.slice3;
		// slice3 is read with its new value here; slice110 becomes slice3 AND NOT slice39 and
		// slice102 becomes slice12 XOR slice39 XOR slice3, since slice137 holds slice12 XOR
		// slice39.
		state.slice110 = state.slice3 & ~state.slice39;
		state.slice102 = state.slice137 ^ state.slice3;
		state.slice91 = state.slice24 & state.slice91;
		state.slice92 = state.slice24 & ~state.slice92;
		state.slice92 = state.slice89 ^ state.slice92;
		state.slice105 = state.slice92 ^ state.slice105;
		state.slice19 = state.slice105 ^ state.slice19;
		state.slice150 = state.slice24 & ~state.slice150;
		state.slice150 = state.slice149 ^ state.slice150;
		state.slice1 = state.slice150 ^ state.slice1;
		state.slice37 = state.slice1 ^ state.slice37;
		// These steps tabulate slice37 against slice29, slice21 and slice53. slice150, slice89 and
		// slice124 all receive slice21 OR slice37; slice142 reduces to slice37 AND slice29; slice7
		// is slice37 OR (slice29 AND NOT slice37), equal to slice29 OR slice37 as in slice27.
		state.slice1 = state.slice29 ^ state.slice37;
		state.slice150 = state.slice21 | state.slice37;
		state.slice149 = state.slice37 & ~state.slice21;
		state.slice105 = state.slice29 & state.slice37;
		state.slice92 = state.slice53 & state.slice105;
		state.slice89 = state.slice21 | state.slice37;
		state.slice78 = state.slice37 & ~state.slice29;
		state.slice142 = state.slice37 & ~state.slice78;
		state.slice80 = state.slice53 & state.slice37;
		state.slice124 = state.slice21 | state.slice37;
		state.slice27 = state.slice29 | state.slice37;
		state.slice64 = state.slice29 & ~state.slice37;
		state.slice7 = state.slice37 | state.slice64;
		// slice84 is masked by slice9 and slice153, XOR-ed with slice79, ORed with slice128 and
		// XOR-ed with slice82 before being folded into slice44.
		state.slice84 = state.slice9 & ~state.slice84;
		state.slice84 = state.slice84 & state.slice153;
		state.slice84 = state.slice79 ^ state.slice84;
		state.slice84 = state.slice128 | state.slice84;
		state.slice84 = state.slice82 ^ state.slice84;
		state.slice44 = state.slice84 ^ state.slice44;
		state.slice116 = state.slice44 & ~state.slice116;
		state.slice116 = state.slice93 ^ state.slice116;
		// slice116 takes slice9 as its last XOR and, together with slice4, slice160, slice133 and
		// slice111, drives the next stage; slice93, slice159, slice98 and slice59 are each
		// reassigned several times in it.
		state.slice116 = state.slice116 ^ state.slice9;
		state.slice93 = state.slice116 | state.slice4;
		state.slice84 = state.slice160 & ~state.slice93;
		state.slice82 = state.slice93 & ~state.slice133;
		state.slice79 = state.slice93 ^ state.slice160;
		state.slice79 = state.slice79 & state.slice133;
		state.slice59 = state.slice160 & state.slice93;
		state.slice59 = state.slice133 & ~state.slice59;
		state.slice59 = state.slice160 ^ state.slice59;
		// slice93 holds slice116 OR slice4, so slice93 AND NOT slice4 reduces to slice116 AND NOT
		// slice4, the same value slice98 later gets when that AND-NOT is computed directly.
		state.slice159 = state.slice93 & ~state.slice4;
		state.slice90 = state.slice160 & ~state.slice159;
		state.slice90 = state.slice116 ^ state.slice90;
		state.slice90 = state.slice90 & state.slice133;
		// slice98 is set to slice160 AND NOT slice159, the value slice90 held before its XOR with
		// slice116.
		state.slice98 = state.slice160 & ~state.slice159;
		state.slice84 = state.slice159 ^ state.slice84;
		state.slice84 = state.slice133 & ~state.slice84;
		state.slice159 = state.slice160 & ~state.slice93;
		state.slice129 = state.slice160 & state.slice116;
		state.slice129 = state.slice93 ^ state.slice129;
		state.slice93 = state.slice4 & ~state.slice116;
		state.slice49 = state.slice160 & ~state.slice116;
		state.slice49 = state.slice4 ^ state.slice49;
		state.slice49 = state.slice133 & ~state.slice49;
		state.slice141 = state.slice116 & state.slice133;
		// slice152 is slice116 AND slice4, so slice4 AND NOT slice152 in slice158 reduces to
		// slice4 AND NOT slice116, the same as the new slice93.
		state.slice152 = state.slice116 & state.slice4;
		state.slice106 = state.slice160 & state.slice152;
		state.slice106 = state.slice133 & ~state.slice106;
		state.slice158 = state.slice4 & ~state.slice152;
		state.slice76 = state.slice133 & ~state.slice158;
		state.slice76 = state.slice129 ^ state.slice76;
		// slice111 from the slice38 stage acts as a mask here: several terms are ANDed with it or
		// its complement before being XOR-ed together.
		state.slice76 = state.slice111 & ~state.slice76;
		state.slice159 = state.slice158 ^ state.slice159;
		state.slice159 = state.slice133 | state.slice159;
		state.slice159 = state.slice160 ^ state.slice159;
		state.slice76 = state.slice159 ^ state.slice76;
		state.slice159 = state.slice152 ^ state.slice160;
		state.slice158 = state.slice159 & state.slice133;
		state.slice158 = state.slice4 ^ state.slice158;
		state.slice158 = state.slice111 & state.slice158;
		state.slice82 = state.slice159 ^ state.slice82;
		state.slice98 = state.slice152 ^ state.slice98;
		state.slice162 = state.slice98 ^ state.slice162;
		state.slice98 = state.slice160 & ~state.slice116;
		state.slice79 = state.slice98 ^ state.slice79;
		state.slice79 = state.slice111 & ~state.slice79;
		state.slice79 = state.slice59 ^ state.slice79;
		state.slice59 = state.slice160 & state.slice116;
		state.slice59 = state.slice59 & state.slice133;
		state.slice158 = state.slice59 ^ state.slice158;
		state.slice59 = state.slice111 & ~state.slice59;
		state.slice98 = state.slice116 & ~state.slice4;
		state.slice49 = state.slice98 ^ state.slice49;
		state.slice49 = state.slice111 & state.slice49;
		state.slice49 = state.slice162 ^ state.slice49;
		state.slice98 = state.slice160 & state.slice98;
		state.slice98 = state.slice152 ^ state.slice98;
		state.slice162 = state.slice133 | state.slice98;
		state.slice162 = state.slice111 & ~state.slice162;
		state.slice162 = state.slice82 ^ state.slice162;
		state.slice141 = state.slice98 ^ state.slice141;
		state.slice141 = state.slice111 & ~state.slice141;
		// slice98 becomes slice116 XOR slice4 and is used both directly and through slice160 AND,
		// and AND NOT, slice98; slice90 takes slice111 as its last XOR.
		state.slice98 = state.slice116 ^ state.slice4;
		state.slice77 = state.slice98 ^ state.slice77;
		state.slice106 = state.slice77 ^ state.slice106;
		state.slice59 = state.slice106 ^ state.slice59;
		state.slice106 = state.slice160 & state.slice98;
		state.slice106 = state.slice152 ^ state.slice106;
		state.slice90 = state.slice106 ^ state.slice90;
		state.slice90 = state.slice90 ^ state.slice111;
		state.slice98 = state.slice160 & ~state.slice98;
		state.slice98 = state.slice93 ^ state.slice98;
		state.slice84 = state.slice98 ^ state.slice84;
		state.slice141 = state.slice84 ^ state.slice141;
		state.slice99 = state.slice99 & state.slice44;
		state.slice99 = state.slice113 ^ state.slice99;
		state.slice10 = state.slice99 ^ state.slice10;
		state.slice99 = state.slice10 & ~state.slice33;
		state.slice113 = state.slice33 | state.slice10;
		// The steps from here list combinations of slice10, slice51 and slice33. slice98 and
		// slice93 both start as slice33 OR (slice10 XOR slice51), and slice93 then reduces to
		// slice33 AND NOT (slice10 XOR slice51). With slice10 = 1, slice51 = 0 and slice33 = 0,
		// slice84 is 1, slice99 goes from 1 to 0 and slice106 is 1.
		state.slice84 = state.slice10 ^ state.slice51;
		state.slice98 = state.slice33 | state.slice84;
		state.slice93 = state.slice33 | state.slice84;
		state.slice93 = state.slice84 ^ state.slice93;
		state.slice106 = state.slice84 ^ state.slice33;
		state.slice99 = state.slice84 ^ state.slice99;
		state.slice84 = state.slice51 & ~state.slice10;
		// slice84 now holds slice51 AND NOT slice10, so slice84 XOR (slice84 AND NOT slice33)
		// reduces to slice84 AND slice33.
		state.slice152 = state.slice84 & ~state.slice33;
		state.slice152 = state.slice84 ^ state.slice152;
		state.slice77 = state.slice10 & ~state.slice51;
		state.slice82 = state.slice77 & ~state.slice33;
		state.slice159 = state.slice10 & state.slice51;
		// slice51 AND NOT (slice10 AND slice51) is slice51 AND NOT slice10; slice33 OR that value
		// is computed three times and each copy takes a different XOR.
		state.slice129 = state.slice51 & ~state.slice159;
		state.slice144 = state.slice33 | state.slice129;
		state.slice144 = state.slice159 ^ state.slice144;
		state.slice155 = state.slice33 | state.slice129;
		state.slice155 = state.slice129 ^ state.slice155;
		state.slice58 = state.slice33 | state.slice129;
		state.slice58 = state.slice10 ^ state.slice58;
		state.slice100 = state.slice159 ^ state.slice33;
		state.slice166 = state.slice159 & ~state.slice33;
		// slice161 is overwritten with slice51 OR slice10 now that its slice38-stage value has
		// been used; slice129 then becomes slice33 AND NOT slice161, and slice157 becomes slice10
		// AND NOT slice51.
		state.slice161 = state.slice51 | state.slice10;
		state.slice28 = state.slice161 & ~state.slice33;
		state.slice28 = state.slice129 ^ state.slice28;
		state.slice129 = state.slice33 | state.slice161;
		state.slice129 = state.slice161 ^ state.slice129;
		state.slice72 = state.slice161 & ~state.slice33;
		state.slice72 = state.slice159 ^ state.slice72;
		state.slice168 = state.slice161 ^ state.slice168;
		state.slice157 = state.slice161 & ~state.slice51;
		state.slice122 = state.slice33 | state.slice157;
		state.slice122 = state.slice51 ^ state.slice122;
		state.slice157 = state.slice33 | state.slice157;
		state.slice157 = state.slice77 ^ state.slice157;
		state.slice98 = state.slice161 ^ state.slice98;
		// slice10 AND NOT slice33 is computed into both slice77 and slice161, and each is then
		// XOR-ed with a different field.
		state.slice77 = state.slice10 & ~state.slice33;
		state.slice77 = state.slice161 ^ state.slice77;
		state.slice161 = state.slice10 & ~state.slice33;
		state.slice161 = state.slice84 ^ state.slice161;
		state.slice156 = state.slice44 & state.slice156;
		state.slice156 = state.slice147 ^ state.slice156;
		// Second and last write to slice23 in this body.
		state.slice23 = state.slice156 ^ state.slice23;
		state.slice81 = state.slice44 & ~state.slice81;
		state.slice81 = state.slice87 ^ state.slice81;
		// First write to slice114; the product with slice95 at the top of the body read its
		// incoming value.
		state.slice114 = state.slice81 ^ state.slice114;
		state.slice81 = state.slice114 & ~state.slice133;
		// slice81 is slice114 AND NOT slice133, so slice114 AND NOT slice81 reduces to slice114
		// AND slice133, the same value as slice156 next; slice84 and slice70 likewise both end as
		// slice133 OR slice114.
		state.slice87 = state.slice114 & ~state.slice81;
		state.slice156 = state.slice114 & state.slice133;
		state.slice147 = state.slice133 & ~state.slice114;
		state.slice84 = state.slice147 | state.slice114;
		state.slice70 = state.slice133 | state.slice114;
		state.slice138 = state.slice88 & state.slice114;
		// First write to slice95: slice9 AND NOT its incoming value, refined through slice132,
		// slice41, slice97, slice57 and slice68 before it is XOR-ed into slice6; those fields are
		// read here before the last steps of the body overwrite them.
		state.slice95 = state.slice9 & ~state.slice95;
		state.slice95 = state.slice132 ^ state.slice95;
		state.slice95 = state.slice41 & ~state.slice95;
		state.slice95 = state.slice97 ^ state.slice95;
		state.slice95 = state.slice57 & state.slice95;
		state.slice95 = state.slice68 ^ state.slice95;
		state.slice6 = state.slice95 ^ state.slice6;
		// slice6 drives the last stage: it is ORed into slice71, slice66 and slice43 or cleared
		// from slice127, each then XOR-ed with a partner prepared in the slice38 stage, and
		// slice62 masks some of the results.
		state.slice71 = state.slice6 | state.slice71;
		state.slice71 = state.slice67 ^ state.slice71;
		state.slice66 = state.slice6 | state.slice66;
		state.slice66 = state.slice146 ^ state.slice66;
		state.slice127 = state.slice127 & ~state.slice6;
		state.slice127 = state.slice151 ^ state.slice127;
		state.slice127 = state.slice127 & state.slice62;
		state.slice43 = state.slice6 | state.slice43;
		state.slice43 = state.slice164 ^ state.slice43;
		state.slice127 = state.slice43 ^ state.slice127;
		state.slice120 = state.slice127 ^ state.slice120;
		// slice127 becomes slice6 AND NOT slice32, so slice32 OR slice127 is slice32 OR slice6 and
		// slice43 ends as slice6 XOR (slice16 AND (slice32 OR slice6)). slice164 and slice146 both
		// start as slice16 AND slice127, and slice146 then reduces to slice127 AND NOT slice16.
		state.slice127 = state.slice6 & ~state.slice32;
		state.slice43 = state.slice32 | state.slice127;
		state.slice43 = state.slice16 & state.slice43;
		state.slice43 = state.slice6 ^ state.slice43;
		state.slice101 = state.slice43 ^ state.slice101;
		state.slice101 = state.slice24 & state.slice101;
		state.slice164 = state.slice16 & state.slice127;
		state.slice151 = state.slice13 & ~state.slice127;
		state.slice146 = state.slice16 & state.slice127;
		state.slice146 = state.slice127 ^ state.slice146;
		state.slice117 = state.slice117 & ~state.slice6;
		state.slice117 = state.slice163 ^ state.slice117;
		state.slice117 = state.slice62 & ~state.slice117;
		// slice163 is overwritten with slice6 OR slice32 only after the step above read its older
		// value.
		state.slice163 = state.slice6 | state.slice32;
		state.slice127 = state.slice16 & ~state.slice163;
		state.slice165 = state.slice127 ^ state.slice165;
		state.slice91 = state.slice165 ^ state.slice91;
		state.slice91 = state.slice62 & ~state.slice91;
		state.slice143 = state.slice163 ^ state.slice143;
		state.slice143 = state.slice13 & ~state.slice143;
		state.slice163 = state.slice163 ^ state.slice16;
		state.slice163 = state.slice13 & ~state.slice163;
		// slice165 becomes slice32 AND NOT slice6, which makes slice67 equal to slice32 AND slice6
		// and slice95 equal to slice16 AND slice32 AND NOT slice6, before slice165 itself takes
		// slice16 by XOR.
		state.slice165 = state.slice32 & ~state.slice6;
		state.slice67 = state.slice32 & ~state.slice165;
		state.slice85 = state.slice67 ^ state.slice85;
		state.slice95 = state.slice16 & state.slice165;
		state.slice165 = state.slice165 ^ state.slice16;
		state.slice68 = state.slice165 & ~state.slice13;
		state.slice68 = state.slice24 & ~state.slice68;
		state.slice151 = state.slice165 ^ state.slice151;
		state.slice165 = state.slice165 & ~state.slice13;
		state.slice165 = state.slice127 ^ state.slice165;
		state.slice165 = state.slice24 & state.slice165;
		// slice16 AND slice6, XOR-ed with slice6, reduces to slice6 AND NOT slice16.
		state.slice57 = state.slice16 & state.slice6;
		state.slice57 = state.slice6 ^ state.slice57;
		// The last value written is slice132 = slice43 XOR (slice13 AND (slice6 XOR slice32 XOR
		// slice16)), with slice97 keeping slice6 XOR slice32. Fields written here and not read
		// again in this body keep their values in the state for later readers.
		state.slice97 = state.slice6 ^ state.slice32;
		state.slice132 = state.slice97 ^ state.slice16;
		state.slice132 = state.slice132 & state.slice13;
		state.slice132 = state.slice43 ^ state.slice132;
	}
}
