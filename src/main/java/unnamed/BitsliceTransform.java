/*
 * Applies a fixed straight-line network of AND, AND-NOT, OR and XOR operations to the fields of a
 * shared BitsliceState, rewriting them in place during one call to permute. The constructor
 * captures the state reference, and permute then reads and overwrites its fields in one fixed
 * order. Some fields act as inputs, some as scratch reused many times, and some as accumulators
 * updated by XOR with a freshly computed value. Because only bitwise operators appear, each bit
 * position of the fields is computed independently of the others, and the byte arrays passed to
 * permute play no part in the result.
 */
package unnamed;

/**
 * The class keeps no counters or buffers of its own, so calling permute twice applies the whole
 * network twice, the second time starting from whatever the first call left in the state.
 */
final class BitsliceTransform implements Permutation 
{
    /**
     * Stores the reference it is given, not a copy, so this transform and any other holder of the
     * same BitsliceState see each other's writes. A null state is accepted here and only fails
     * with a NullPointerException at the first field access in permute.
     */
    BitsliceTransform(BitsliceState local) 
    {
        state = local;
    }

    // One step of a bitsliced boolean circuit over the shared state; the byte arrays are not read or written here.
    @Override
    public final void permute(byte[] in , byte[] out)
    {
        {
            // The opening block derives scratch values from bWt, bWJ, bWR and bXP alone. bXP must
            // still hold its incoming value here, because it is overwritten later, once bWB has
            // been refreshed.
            state.bYe = state.bWt & ~state.bWJ;
            // bYJ keeps its value from before this call as one XOR operand, so the result depends
            // on what an earlier call or another holder of the state left in that field.
            state.bYJ = state.bYe ^ state.bYJ;
            state.bYe = state.bWR | state.bWJ;
            state.bYe = state.bXP ^ state.bYe;
            state.bXA = state.bWJ ^ state.bWt;
            state.bYB = state.bXA ^ state.bWR;
            state.bXp = state.bXA & ~state.bWR;
            state.bYz = state.bWJ & state.bWt;
            state.bYA = state.bYz & ~state.bWR;
            // XOR of bYz with (bYz AND NOT bWR) collapses to bYz AND bWR. For a bit with bYz=1 and
            // bWR=1 the AND-NOT gives 0 and the XOR gives 1, while bYz=1 and bWR=0 gives 1 XOR 1 =
            // 0.
            state.bYA = state.bYz ^ state.bYA;
            state.bYT = state.bWR | state.bYz;
            state.bYT = state.bXP ^ state.bYT;
            // bXY gets the same bWR OR bYz that bYT held just before its XOR with bXP; it is
            // recomputed because bYT has already been overwritten.
            state.bXY = state.bWR | state.bYz;
            state.bXQ = state.bWt & ~state.bYz;
            state.bXf = state.bWR | state.bXQ;
            state.bXf = state.bXP ^ state.bXf;
            state.bYY = state.bYz & ~state.bWR;
            state.bYY = state.bWJ ^ state.bYY;
            state.bYp = state.bYz & ~state.bWR;
            state.bYp = state.bWt ^ state.bYp;
            // bXu, bXk and bYd are read before this method writes them, so, like bYJ, they carry
            // values in from before the call; the steps that follow fold them into bWc and bWV.
            state.bXu = state.bXu & ~state.bWy;
            state.bXu = state.bXL ^ state.bXu;
            state.bXk = state.bWy | state.bXk;
            state.bXk = state.bXM ^ state.bXk;
            state.bXk = state.bWO & ~state.bXk;
            state.bXk = state.bXu ^ state.bXk;
            // bWc is the first field updated by XOR with a fresh value rather than plainly
            // overwritten. The new bWc is read as a mask many times and is XOR-updated again near
            // the end, so moving either update changes every value computed between them.
            state.bWc = state.bXk ^ state.bWc;
            state.bXk = state.bWq & state.bWy;
            state.bXk = state.bVY ^ state.bXk;
            // A chain of XORs carries the new bXk through bYt, bXl and bXx into bWp, each field
            // keeping its old value as the other operand; once bWp is settled, those fields are
            // recycled as scratch.
            state.bYt = state.bXk ^ state.bYt;
            state.bXl = state.bYt ^ state.bXl;
            state.bXx = state.bXl ^ state.bXx;
            state.bWp = state.bXx ^ state.bWp;
            state.bXx = state.bWh & ~state.bWp;
            // bXl and the fresh bYt both start as bWp OR bWh, so the XOR with bWh that follows
            // reduces bYt to bWp AND NOT bWh. bWp=1, bWh=0 gives 1^0=1, and bWh=1 gives 1^1=0
            // whatever bWp is.
            state.bXl = state.bWp | state.bWh;
            state.bYt = state.bWp | state.bWh;
            state.bYt = state.bWh ^ state.bYt;
            state.bYt = state.bWx & ~state.bYt;
            state.bYt = state.bYt & ~state.bWe;
            state.bXS = state.bWp | state.bXS;
            state.bYd = state.bYd & ~state.bWy;
            state.bYd = state.bYP ^ state.bYd;
            state.bYs = state.bYd ^ state.bYs;
            // bWV is XOR-updated here and used straight away as an operand. It is XOR-updated once
            // more late in the method, and the masks built after that second update see the newer
            // value.
            state.bWV = state.bYs ^ state.bWV;
            state.bYs = state.bWV & state.bWF;
            state.bYH = state.bYs ^ state.bYH;
            state.bYH = state.bYH | state.bVZ;
            state.bYH = state.bWV ^ state.bYH;
            state.bYd = state.bWx & state.bYs;
            state.bYd = state.bYs ^ state.bYd;
            state.bXO = state.bYd ^ state.bXO;
            state.bXO = state.bWp | state.bXO;
            state.bYd = state.bWF & ~state.bYs;
            state.bYP = state.bWx & ~state.bYd;
            state.bXk = state.bWx & ~state.bYd;
            state.bXk = state.bVZ & ~state.bXk;
            state.bXu = state.bYd ^ state.bWx;
            state.bXM = state.bWF & ~state.bWV;
            state.bXM = state.bWx & state.bXM;
            state.bXL = state.bVZ & ~state.bXM;
            state.bYf = state.bWV ^ state.bYf;
            state.bXm = state.bYf | state.bVZ;
            state.bXm = state.bWp | state.bXm;
            state.bXm = state.bYf ^ state.bXm;
            state.bXm = state.bWN | state.bXm;
            // bYf is reused: after its XOR with bWV has fed the bXm chain, it is reset to bWx AND
            // bWV, so any change to the bXm steps must keep them ahead of this reassignment.
            state.bYf = state.bWx & state.bWV;
            state.bWU = state.bYf & ~state.bVZ;
            state.bYk = state.bWV & ~state.bWF;
            state.bYO = state.bYk ^ state.bYO;
            state.bYk = state.bVZ & state.bYO;
            state.bYk = state.bWp | state.bYk;
            state.bYy = state.bWV | state.bWF;
            state.bXe = state.bYy ^ state.bXe;
            state.bXk = state.bXe ^ state.bXk;
            state.bXO = state.bXk ^ state.bXO;
            state.bXL = state.bYy ^ state.bXL;
            state.bXL = state.bXL & ~state.bWp;
            state.bXk = state.bVZ & ~state.bWV;
            state.bXe = state.bWV ^ state.bWF;
            state.bXt = state.bWx & state.bXe;
            state.bXt = state.bYd ^ state.bXt;
            state.bXt = state.bVZ & ~state.bXt;
            state.bXt = state.bYf ^ state.bXt;
            state.bXt = state.bXt & ~state.bWp;
            state.bXt = state.bWU ^ state.bXt;
            state.bXt = state.bWN | state.bXt;
            state.bXt = state.bXO ^ state.bXt;
            // bXR takes the result of this long chain. The later bYj, bYu, bYx, bXI, bYB and bXD
            // steps use bXR as a mask, so this update must stay ahead of them.
            state.bXR = state.bXt ^ state.bXR;
            state.bYD = state.bXe ^ state.bYD;
            // Unlike the AND-NOT forms around it, this XOR with bVZ flips bYD in the bits where
            // bVZ is 1 and leaves the other bits unchanged.
            state.bYD = state.bYD ^ state.bVZ;
            state.bYP = state.bXe ^ state.bYP;
            state.bYP = state.bYP & ~state.bVZ;
            state.bYP = state.bXu ^ state.bYP;
            state.bXS = state.bYP ^ state.bXS;
            state.bYP = state.bVZ & state.bXe;
            state.bYP = state.bXu ^ state.bYP;
            state.bXL = state.bYP ^ state.bXL;
            state.bYP = state.bWx & state.bXe;
            state.bYP = state.bYs ^ state.bYP;
            state.bYP = state.bYP | state.bVZ;
            state.bYP = state.bYO ^ state.bYP;
            state.bYk = state.bYP ^ state.bYk;
            state.bYk = state.bYk & ~state.bWN;
            state.bYk = state.bXS ^ state.bYk;
            // bVW takes the result of the bYk chain. It is read later as an OR or AND operand,
            // including in the bXa masks and the bWS step, so this update must come before those
            // reads.
            state.bVW = state.bYk ^ state.bVW;
            state.bYk = state.bWx & ~state.bXe;
            state.bYk = state.bYy ^ state.bYk;
            state.bYk = state.bYk | state.bVZ;
            state.bYk = state.bXM ^ state.bYk;
            state.bYk = state.bYk & ~state.bWp;
            state.bYk = state.bYD ^ state.bYk;
            state.bXm = state.bYk ^ state.bXm;
            state.bra = state.bXm ^ state.bra;
            state.bYE = state.bXe ^ state.bYE;
            state.bXk = state.bYE ^ state.bXk;
            state.bXk = state.bWp | state.bXk;
            state.bXk = state.bYH ^ state.bXk;
            state.bXk = state.bXk | state.bWN;
            state.bXk = state.bXL ^ state.bXk;
            // bWA is XOR-updated from the bXk chain and reused at once in bXk = bWb OR bWA. That
            // bXk is not touched again until the bWX result is XORed into it much later, so
            // nothing in between may write bXk.
            state.bWA = state.bXk ^ state.bWA;
            state.bXk = state.bWb | state.bWA;
            state.bWX = state.bYq | state.bWX;
            state.bWX = state.bWi ^ state.bWX;
            // bWM is XOR-updated from bWX and then masks the prior values of bXi, bYK, bYr, bXF,
            // bXT, bXX and bYb. Later in the method it is overwritten outright and reused as
            // scratch.
            state.bWM = state.bWX ^ state.bWM;
            // bXi, bYK, bYr and bXF read their own prior values before being rewritten, so these
            // steps take values left over from before the call as inputs.
            state.bXi = state.bXi & state.bWM;
            state.bXi = state.bYj ^ state.bXi;
            state.bYK = state.bWM & ~state.bYK;
            state.bYK = state.bYi ^ state.bYK;
            state.bYK = state.bYK & ~state.bXy;
            state.bYr = state.bWM & ~state.bYr;
            state.bYr = state.bYN ^ state.bYr;
            state.bXF = state.bWM & ~state.bXF;
            state.bXF = state.bYa ^ state.bXF;
            state.bXF = state.bXy | state.bXF;
            state.bXF = state.bXi ^ state.bXF;
            // This is the first of two XOR updates to bWB. The updated value is ORed, ANDed or
            // AND-NOTed into many of the steps up to the bWg update.
            state.bWB = state.bXF ^ state.bWB;
            state.bXF = state.bWB | state.bXP;
            state.bXF = state.bYR ^ state.bXF;
            state.bXF = state.bWc & ~state.bXF;
            // bYB still holds bXA XOR bWR from the opening block. XORing bWB into it here keeps
            // that earlier value as one operand, so the opening block must run first.
            state.bYB = state.bYB ^ state.bWB;
            state.bYR = state.bWB & ~state.bYG;
            state.bYR = state.bYA ^ state.bYR;
            state.bXi = state.bYR & state.bWc;
            state.bXi = state.bYR ^ state.bXi;
            state.bXi = state.bWZ & ~state.bXi;
            state.bXY = state.bWB | state.bXY;
            state.bXY = state.bXp ^ state.bXY;
            state.bXY = state.bWc & state.bXY;
            state.bYT = state.bYT & ~state.bWB;
            state.bYT = state.bXB ^ state.bYT;
            state.bYT = state.bWc & ~state.bYT;
            state.bYe = state.bWB & ~state.bYe;
            state.bYe = state.bYG ^ state.bYe;
            state.bYT = state.bYe ^ state.bYT;
            state.bYS = state.bYS & ~state.bWB;
            state.bYS = state.bWR ^ state.bYS;
            state.bXF = state.bYS ^ state.bXF;
            state.bXF = state.bWZ & state.bXF;
            state.bYA = state.bYA & ~state.bWB;
            state.bYA = state.bYz ^ state.bYA;
            state.bYA = state.bWc & ~state.bYA;
            state.bYA = state.bYB ^ state.bYA;
            state.bXF = state.bYA ^ state.bXF;
            state.bVY = state.bXF ^ state.bVY;
            // bXF, bYA and bYS are all set to the same bYv OR bVY. bYe becomes (bVY OR bYv) XOR
            // bYv, which equals bVY AND NOT bYv, and bYB takes the mirror value, bYv AND NOT bVY.
            state.bXF = state.bYv | state.bVY;
            state.bYA = state.bYv | state.bVY;
            state.bYB = state.bYv & ~state.bVY;
            state.bYS = state.bYv | state.bVY;
            state.bYe = state.bVY | state.bYv;
            state.bYe = state.bYv ^ state.bYe;
            // bXP is overwritten only now, after the opening block and the bXF step have used its
            // incoming value.
            state.bXP = state.bWB | state.bXP;
            state.bXP = state.bYJ ^ state.bXP;
            state.bXf = state.bWB | state.bXf;
            state.bXf = state.bYG ^ state.bXf;
            state.bXY = state.bXf ^ state.bXY;
            state.bXf = state.bWl & ~state.bWB;
            state.bYG = state.bYG & ~state.bWB;
            state.bYG = state.bYY ^ state.bYG;
            state.bYY = state.bWB | state.bWa;
            state.bYJ = state.bWl & state.bYY;
            state.bXB = state.bWl & state.bYY;
            // Clearing bWa from bWB OR bWa leaves bWB AND NOT bWa. bYJ and bXB were taken from the
            // wider OR value just before, so the order of these three assignments matters.
            state.bYY = state.bYY & ~state.bWa;
            state.bYJ = state.bYY ^ state.bYJ;
            state.bYJ = state.bWt & ~state.bYJ;
            state.bYY = state.bWl & ~state.bWB;
            state.bYR = state.bWl & state.bWB;
            state.bYa = state.bWa & ~state.bWB;
            state.bXB = state.bYa ^ state.bXB;
            state.bXN = state.bXB ^ state.bXN;
            state.bXN = state.bXw & state.bXN;
            state.bYa = state.bWl & state.bYa;
            state.bYa = state.bWa ^ state.bYa;
            state.bXB = state.bWB & state.bWa;
            state.bYR = state.bXB ^ state.bYR;
            state.bYR = state.bWt & ~state.bYR;
            state.bYR = state.bYa ^ state.bYR;
            state.bYN = state.bWl & state.bXB;
            state.bYN = state.bWt & ~state.bYN;
            state.bYN = state.bYg ^ state.bYN;
            state.bXN = state.bYN ^ state.bXN;
            // bYN and bXN are both derived from the same bXN. bYN keeps bXN OR bYh before bXN is
            // narrowed to bYh AND bXN; swapping the two steps would feed bYN the narrowed value.
            state.bYN = state.bXN | state.bYh;
            state.bXN = state.bYh & state.bXN;
            state.bYg = state.bWl & ~state.bXB;
            state.bYg = state.bWt & ~state.bYg;
            state.bYi = state.bWl & ~state.bXB;
            state.bYi = state.bWB ^ state.bYi;
            state.bXI = state.bYi ^ state.bXI;
            state.bXI = state.bXw & ~state.bXI;
            state.bYY = state.bXB ^ state.bYY;
            state.bYi = state.bWt & state.bYY;
            state.bYi = state.bYa ^ state.bYi;
            state.bYi = state.bXw & ~state.bYi;
            state.bYY = state.bWt & state.bYY;
            state.bXB = state.bWa & ~state.bXB;
            state.bXf = state.bXB ^ state.bXf;
            state.bYY = state.bXf ^ state.bYY;
            state.bYY = state.bXw & ~state.bYY;
            state.bYY = state.bYR ^ state.bYY;
            state.bXB = state.bWl & ~state.bXB;
            state.bXB = state.bWB ^ state.bXB;
            state.bYJ = state.bXB ^ state.bYJ;
            state.bXI = state.bYJ ^ state.bXI;
            // The same split as for bYN and bXN: bYJ takes bXI OR bYh before bXI is narrowed to
            // bYh AND bXI, and the narrowed bXI is what reaches bWy.
            state.bYJ = state.bXI | state.bYh;
            state.bYJ = state.bYY ^ state.bYJ;
            // XOR with the updated bWM flips bYJ where bWM is 1. bYJ then masks the bYS step and
            // many steps of the long bWo block.
            state.bYJ = state.bYJ ^ state.bWM;
            state.bYS = state.bYJ & ~state.bYS;
            state.bXI = state.bYh & state.bXI;
            state.bXI = state.bYY ^ state.bXI;
            // bWy is updated between its early reads as a mask in the bXu, bXk and bYd steps and
            // its later reads in the bWW and bWq blocks, so those two groups see different values.
            state.bWy = state.bXI ^ state.bWy;
            state.bXI = state.bYe & ~state.bWy;
            state.bYg = state.bXB ^ state.bYg;
            state.bYi = state.bYg ^ state.bYi;
            state.bXN = state.bYi ^ state.bXN;
            state.bWQ = state.bXN ^ state.bWQ;
            state.bYN = state.bYi ^ state.bYN;
            state.bXa = state.bYN ^ state.bXa;
            // bYN becomes bVW XOR (bXa AND NOT bVW), which is bVW OR bXa: bVW=0, bXa=1 gives
            // 0^1=1, and bVW=1 gives 1^0=1.
            state.bYN = state.bXa & ~state.bVW;
            state.bYN = state.bVW ^ state.bYN;
            state.bYi = state.bXa & state.bVW;
            state.bXA = state.bWB | state.bXA;
            state.bXA = state.bYp ^ state.bXA;
            state.bXA = state.bWc & ~state.bXA;
            state.bXA = state.bYG ^ state.bXA;
            state.bXi = state.bXA ^ state.bXi;
            state.bWm = state.bXi ^ state.bWm;
            state.bXK = state.bWB | state.bXK;
            state.bXK = state.bXp ^ state.bXK;
            state.bXK = state.bWc & ~state.bXK;
            state.bXK = state.bXQ ^ state.bXK;
            state.bXK = state.bWZ & ~state.bXK;
            state.bXK = state.bXY ^ state.bXK;
            state.bqP = state.bXK ^ state.bqP;
            // With bXK = bqP AND bWk, bXY reduces to bWk AND NOT bqP, the same value bXi gets
            // below. bXN likewise ends up equal to bXQ (bqP AND NOT bWk), since clearing bWk from
            // bWk OR bqP leaves only bqP's own bits.
            state.bXK = state.bqP & state.bWk;
            state.bXY = state.bWk & ~state.bXK;
            state.bXQ = state.bqP & ~state.bWk;
            state.bXp = state.bXQ & ~state.bWA;
            state.bXi = state.bWk & ~state.bqP;
            state.bXA = state.bWA & state.bXi;
            state.bYG = state.bqP ^ state.bWk;
            state.bYp = state.bWk | state.bqP;
            state.bXN = state.bYp & ~state.bWk;
            state.bYz = state.bWB | state.bYz;
            state.bYz = state.bXZ ^ state.bYz;
            state.bYz = state.bYz & state.bWc;
            state.bYz = state.bXP ^ state.bYz;
            state.bYz = state.bYz & state.bWZ;
            state.bYz = state.bYT ^ state.bYz;
            state.bWg = state.bYz ^ state.bWg;
            // bXT, and in the same way bXX and later bYb, read their prior values under the bWM
            // mask, as the bXi group did above.
            state.bXT = state.bWM & ~state.bXT;
            state.bXT = state.bqZ ^ state.bXT;
            state.bXT = state.bXy | state.bXT;
            state.bXX = state.bWM & state.bXX;
            state.bXX = state.bXW ^ state.bXX;
            state.bYK = state.bXX ^ state.bYK;
            // This is brb's first XOR update. The bYK assigned next, brb XOR bWD, is a new scratch
            // value, not the bYK that was just folded into brb.
            state.brb = state.bYK ^ state.brb;
            state.bYK = state.brb ^ state.bWD;
            state.bXX = state.bYK & state.bWv;
            state.bXX = state.bYL ^ state.bXX;
            state.bXj = state.bXX ^ state.bXj;
            state.bXX = state.brb & ~state.bWZ;
            state.bYL = state.bWZ | state.bXX;
            state.bYL = state.bYL & ~state.bWD;
            // bXW reduces to bXX AND bWD, because the XOR cancels every bit where bWD is 0: bXX=1,
            // bWD=0 gives 1^1=0, and bXX=1, bWD=1 gives 1^0=1.
            state.bXW = state.bXX & ~state.bWD;
            state.bXW = state.bXX ^ state.bXW;
            state.bXW = state.bXW & state.bWv;
            state.bqZ = state.bXX ^ state.bWD;
            state.bqZ = state.bWv & state.bqZ;
            state.bXX = state.bWD | state.bXX;
            state.bYz = state.brb ^ state.bWZ;
            state.bYw = state.bYz ^ state.bYw;
            state.bYT = state.brb & ~state.bWD;
            state.bXg = state.bYT ^ state.bXg;
            state.bXg = state.bXg & ~state.bWn;
            state.bYT = state.brb & ~state.bWD;
            state.bYT = state.bYz ^ state.bYT;
            state.bYT = state.bYT & state.bWv;
            state.bYT = state.bYL ^ state.bYT;
            state.bYT = state.bWn | state.bYT;
            state.bYL = state.brb | state.bWZ;
            state.bXP = state.bWv & ~state.bYL;
            state.bXP = state.bYK ^ state.bXP;
            state.bXr = state.bXP ^ state.bXr;
            state.bYL = state.bWD | state.bYL;
            state.bYL = state.brb ^ state.bYL;
            state.bXP = state.bWZ & ~state.brb;
            // bYK starts as bWZ AND brb, since removing the bits of bWZ AND NOT brb from bWZ
            // leaves exactly those where brb is also 1.
            state.bYK = state.bWZ & ~state.bXP;
            state.bYK = state.bWD | state.bYK;
            state.bYK = state.bXP ^ state.bYK;
            state.bYK = state.bWv & state.bYK;
            state.bYK = state.bYz ^ state.bYK;
            state.bYU = state.bYK ^ state.bYU;
            state.bXo = state.bXP ^ state.bXo;
            state.bXo = state.bXo & ~state.bWn;
            state.bXo = state.bXW ^ state.bXo;
            state.bXo = state.bWc & ~state.bXo;
            state.bXo = state.bXr ^ state.bXo;
            state.bWw = state.bXo ^ state.bWw;
            // After bWw is XOR-updated, masks over bWw and bWg are built: bXo keeps bWw AND NOT
            // bWg, and bXr reduces to bWw AND bWg (as does bYK). bXB reduces to bWg OR bWw (as
            // does bXZ), since (bWg AND NOT bWw) OR bWw covers the bits of either.
            state.bXo = state.bWw & ~state.bWg;
            state.bXr = state.bWw & ~state.bXo;
            state.bXW = state.bVW | state.bWw;
            state.bYK = state.bWw & state.bWg;
            state.bYz = state.bYK & state.bVW;
            state.bXZ = state.bWg | state.bWw;
            state.bYg = state.bWg & ~state.bWw;
            state.bXB = state.bYg | state.bWw;
            state.bYY = state.bWg ^ state.bWw;
            state.bYR = state.bVW | state.bYY;
            // bXP still holds bWZ AND NOT brb from the bYK step and is widened with bWD here, so
            // nothing between the two steps may overwrite it.
            state.bXP = state.bWD | state.bXP;
            state.bqZ = state.bXP ^ state.bqZ;
            state.bYC = state.bqZ ^ state.bYC;
            state.bYC = state.bWc & state.bYC;
            state.bYC = state.bYU ^ state.bYC;
            // bWO is XOR-updated from the bYC chain. The bXk step near the top read its incoming
            // value, while the bWq-driven block later reads this new one.
            state.bWO = state.bYC ^ state.bWO;
            state.bYC = state.brb & state.bWZ;
            state.bXX = state.bYC ^ state.bXX;
            state.bXX = state.bWv | state.bXX;
            state.bXX = state.bYo ^ state.bXX;
            state.bXG = state.bXX ^ state.bXG;
            state.bXG = state.bXG & state.bWc;
            state.bXG = state.bXj ^ state.bXG;
            state.bWs = state.bXG ^ state.bWs;
            state.bXG = state.bWs | state.bWb;
            state.bXG = state.bWA & ~state.bXG;
            state.bXj = state.bWs | state.bWA;
            state.bXX = state.bWs | state.bWb;
            // bYo and bYU both end as bWb AND NOT bWs AND NOT bWA, and bqZ keeps the wider bWb AND
            // NOT bWs; the bWI block later XORs different values into each copy.
            state.bYo = state.bWb & ~state.bWs;
            state.bYU = state.bYo & ~state.bWA;
            state.bYo = state.bYo & ~state.bWA;
            state.bqZ = state.bWb & ~state.bWs;
            // bYC, set to brb AND bWZ just above and already folded into bXX, is narrowed here.
            // The narrowed value then feeds bXP directly and the bYT chain through the AND-NOT
            // with bWv.
            state.bYC = state.bYC & ~state.bWD;
            state.bXP = state.bYC & state.bWv;
            state.bXP = state.bYw ^ state.bXP;
            state.bXg = state.bXP ^ state.bXg;
            state.bXg = state.bWc & ~state.bXg;
            state.bYC = state.bWv & ~state.bYC;
            state.bYC = state.bYL ^ state.bYC;
            state.bYT = state.bYC ^ state.bYT;
            state.bXg = state.bYT ^ state.bXg;
            state.bWS = state.bXg ^ state.bWS;
            state.bXg = state.bWS & ~state.bVW;
            state.bYb = state.bWM & ~state.bYb;
            state.bYb = state.bXH ^ state.bYb;
            state.bXT = state.bYb ^ state.bXT;
            // bWj is XOR-updated from the bXT chain and then drives a block of steps with brd,
            // bVZ, bWz, bXD, bXE, bYc and bYu. bWj gets a second XOR update in the bWE block.
            state.bWj = state.bXT ^ state.bWj;
            state.bXT = state.bVZ & ~state.bWj;
            state.bXT = state.bYu ^ state.bXT;
            state.bXT = state.bXT & ~state.brd;
            state.bYW = state.bWj | state.bYW;
            state.bYW = state.bXD ^ state.bYW;
            // XOR with brd flips bYW in the bits where brd is 1.
            state.bYW = state.bYW ^ state.brd;
            state.bYb = state.bXE & ~state.bWj;
            state.bYb = state.bYc ^ state.bYb;
            state.bXH = state.bWj | state.bXD;
            state.bXH = state.bVZ ^ state.bXH;
            state.bXU = state.bXH ^ state.bXU;
            state.bXH = state.bWz & ~state.bWj;
            state.bXH = state.bXE ^ state.bXH;
            state.bXH = state.bXH & state.brd;
            state.bYT = state.bWj | state.bWz;
            state.bYT = state.bXD ^ state.bYT;
            state.bYT = state.brd | state.bYT;
            state.bYC = state.bWj | state.bWz;
            state.bYL = state.bYc ^ state.bWj;
            state.bYL = state.brd & ~state.bYL;
            state.bYL = state.bYC ^ state.bYL;
            state.bYL = state.bWV | state.bYL;
            state.bYC = state.bVZ & ~state.bWj;
            state.bYC = state.brd | state.bYC;
            state.bXP = state.bYu & ~state.bWj;
            // bXP reduces to bYu AND bWj: bYu=1, bWj=0 gives 1^1=0, and bYu=1, bWj=1 gives 1^0=1.
            state.bXP = state.bYu ^ state.bXP;
            state.bYm = state.bXP ^ state.bYm;
            state.bYm = state.bWV | state.bYm;
            state.bXT = state.bXP ^ state.bXT;
            state.bXT = state.bWV | state.bXT;
            state.bXH = state.bXP ^ state.bXH;
            state.bXH = state.bXH & ~state.bWV;
            state.bXH = state.bWj ^ state.bXH;
            state.bXH = state.bWr & ~state.bXH;
            state.bYV = state.bXP ^ state.bYV;
            state.bXP = state.brd | state.bWj;
            state.bYL = state.bXP ^ state.bYL;
            state.bYL = state.bWr & ~state.bYL;
            state.bXP = state.bYc & ~state.bWj;
            state.bXP = state.bWz ^ state.bXP;
            state.bXP = state.bXP & state.brd;
            state.bXP = state.bWz ^ state.bXP;
            state.bXP = state.bWV | state.bXP;
            // bYw's XOR-updated value was consumed by the bXP step in the brb block, so it can be
            // overwritten here with bWj OR bXD.
            state.bYw = state.bWj | state.bXD;
            state.bYu = state.bYu & ~state.bWj;
            state.bYu = state.bXE ^ state.bYu;
            state.bXn = state.bYu ^ state.bXn;
            state.bXn = state.bXn & ~state.bWV;
            state.bXn = state.bYW ^ state.bXn;
            state.bYW = state.bYl & ~state.bWj;
            state.bYW = state.bVZ ^ state.bYW;
            state.bYW = state.bYW & state.brd;
            state.bYW = state.bYw ^ state.bYW;
            state.bYm = state.bYW ^ state.bYm;
            state.bYc = state.bYc & ~state.bWj;
            state.bYc = state.bXD ^ state.bYc;
            // bXD is overwritten only after its last read in this block, the bYc step just above;
            // the new value feeds bXP and from there bWG.
            state.bXD = state.brd & ~state.bYc;
            state.bXD = state.bYb ^ state.bXD;
            state.bXP = state.bXD ^ state.bXP;
            state.bYL = state.bXP ^ state.bYL;
            // bWG and bWC are the two XOR updates produced by the bWj block. bWG masks the bWW and
            // bWq blocks later, and bWC feeds the bWY block.
            state.bWG = state.bYL ^ state.bWG;
            state.bYC = state.bYc ^ state.bYC;
            state.bXT = state.bYC ^ state.bXT;
            state.bXH = state.bXT ^ state.bXH;
            state.bWC = state.bXH ^ state.bWC;
            state.bYX = state.bWj | state.bYX;
            state.bYX = state.bYl ^ state.bYX;
            state.bYT = state.bYX ^ state.bYT;
            state.bYT = state.bYT & ~state.bWV;
            state.bYT = state.bYV ^ state.bYT;
            state.bYT = state.bWr & ~state.bYT;
            state.bYT = state.bYm ^ state.bYT;
            // bWo is XOR-updated and becomes the main operand of the long block that follows,
            // together with bVY, bYv, bYJ and bWw. bXB, bXP, bYb, bXT, bYA and bYW are each
            // rewritten several times there, so reordering two steps that touch the same field
            // changes the results.
            state.bWo = state.bYT ^ state.bWo;
            state.bYT = state.bVY | state.bWo;
            // bXF still holds bYv OR bVY, so this XOR compares it with bVY OR bWo. The two differ
            // only where bVY is 0 and exactly one of bYv and bWo is 1: for bVY=0, bYv=1, bWo=0 the
            // result is 1.
            state.bXF = state.bYT ^ state.bXF;
            state.bYS = state.bXF ^ state.bYS;
            state.bYS = state.bWw & ~state.bYS;
            state.bYT = state.bYv | state.bYT;
            state.bYT = state.bYJ | state.bYT;
            state.bXB = state.bWo & state.bXB;
            state.bXB = state.bWw ^ state.bXB;
            state.bYm = state.bYv | state.bWo;
            state.bYV = state.bWo & state.bYg;
            state.bYl = state.bVY ^ state.bWo;
            state.bXH = state.bYJ | state.bYl;
            state.bXT = state.bYl & ~state.bYv;
            state.bXT = state.bVY ^ state.bXT;
            state.bYC = state.bYl ^ state.bYv;
            state.bYc = state.bYl & ~state.bYv;
            state.bYL = state.bWo & state.bWw;
            state.bYL = state.bVW | state.bYL;
            state.bYL = state.bXB ^ state.bYL;
            state.bXB = state.bVY & ~state.bWo;
            state.bXP = state.bXB & ~state.bYv;
            state.bXP = state.bXP & ~state.bYJ;
            state.bYT = state.bXB ^ state.bYT;
            state.bYT = state.bWw & ~state.bYT;
            // Because bXB is bVY AND NOT bWo, bXD reduces to bVY OR bWo; bYb then XORs that value
            // with bYv.
            state.bXD = state.bXB | state.bWo;
            state.bYb = state.bXD ^ state.bYv;
            state.bXP = state.bYb ^ state.bXP;
            state.bXB = state.bXB & ~state.bYJ;
            state.bXB = state.bXF ^ state.bXB;
            state.bXB = state.bWw & state.bXB;
            state.bXB = state.bXP ^ state.bXB;
            state.bXP = state.bWo & state.bVY;
            state.bXF = state.bXP & ~state.bYJ;
            state.bXF = state.bXT ^ state.bXF;
            state.bXF = state.bWw & ~state.bXF;
            state.bYb = state.bXP & ~state.bYv;
            // bYb reduces to bXP AND bYv, which here is bWo AND bVY AND bYv, since the XOR cancels
            // the bits where bYv is 0.
            state.bYb = state.bXP ^ state.bYb;
            state.bXH = state.bYb ^ state.bXH;
            state.bXH = state.bWw & ~state.bXH;
            state.bYb = state.bYb & ~state.bYJ;
            state.bYb = state.bYm ^ state.bYb;
            state.bXF = state.bYb ^ state.bXF;
            state.bXP = state.bYJ | state.bXP;
            state.bXP = state.bYC ^ state.bXP;
            state.bYT = state.bXP ^ state.bYT;
            // bYY still holds bWg XOR bWw from the bWw masks, so bXP becomes the three-way XOR of
            // bWg, bWw and bWo; for bits 1, 1, 1 that is 1.
            state.bXP = state.bYY ^ state.bWo;
            state.bYC = state.bWo & ~state.bYg;
            state.bYC = state.bYK ^ state.bYC;
            state.bYb = state.bWo & state.bYK;
            state.bYR = state.bYb ^ state.bYR;
            state.bYb = state.bWo & ~state.bYv;
            state.bYA = state.bWo ^ state.bYA;
            state.bYm = state.bYJ & ~state.bYA;
            state.bYm = state.bXT ^ state.bYm;
            state.bXH = state.bYm ^ state.bXH;
            // bYm becomes bYY XOR (bWo AND NOT bYY), which equals bYY OR bWo: bYY=1 gives 1, and
            // bYY=0 gives bWo.
            state.bYm = state.bWo & ~state.bYY;
            state.bYm = state.bYY ^ state.bYm;
            // bXZ still equals bWg OR bWw, so bWo AND NOT bXZ keeps only the bits where bWo is 1
            // and both bWg and bWw are 0.
            state.bXZ = state.bWo & ~state.bXZ;
            state.bXZ = state.bYg ^ state.bXZ;
            state.bXT = state.bWo & ~state.bVY;
            // bYW reduces to bWo AND bVY, since clearing bWo AND NOT bVY from bWo leaves only the
            // bits where bVY is also 1.
            state.bYW = state.bWo & ~state.bXT;
            state.bYw = state.bYv | state.bYW;
            state.bYw = state.bYl ^ state.bYw;
            state.bYw = state.bYw & ~state.bYJ;
            state.bYw = state.bYA ^ state.bYw;
            state.bYS = state.bYw ^ state.bYS;
            state.bYc = state.bYW ^ state.bYc;
            state.bYb = state.bYW ^ state.bYb;
            // bYW reduces to bXT AND bYv, and bYA, two steps later, to bYv AND NOT bXT, by the
            // same cancellations worked out for bYb and bYN above.
            state.bYW = state.bXT & ~state.bYv;
            state.bYW = state.bXT ^ state.bYW;
            state.bYw = state.bWw & ~state.bYW;
            state.bYA = state.bYv | state.bXT;
            state.bYA = state.bXT ^ state.bYA;
            state.bYA = state.bYJ & ~state.bYA;
            state.bYA = state.bYl ^ state.bYA;
            state.bYw = state.bYA ^ state.bYw;
            state.bYA = state.bYJ | state.bXT;
            state.bYA = state.bYb ^ state.bYA;
            state.bYA = state.bWw & state.bYA;
            state.bYA = state.bYW ^ state.bYA;
            state.bXT = state.bYv | state.bXT;
            state.bXT = state.bXD ^ state.bXT;
            state.bXT = state.bYJ | state.bXT;
            state.bXT = state.bYc ^ state.bXT;
            // XOR with bWw flips bXT in the bits where bWw is 1; this is the last write to bXT
            // before the bWa-based rewrite in the bWE block.
            state.bXT = state.bXT ^ state.bWw;
            // bXo (bWw AND NOT bWg) and bXr (bWw AND bWg) still hold the masks from the bWw
            // update; they are combined with bWo here and then rewritten themselves further down.
            state.bYc = state.bWo & ~state.bXo;
            state.bYc = state.bXr ^ state.bYc;
            state.bXD = state.bVW | state.bYc;
            state.bXD = state.bXZ ^ state.bXD;
            state.bYc = state.bVW | state.bYc;
            state.bYc = state.bXo ^ state.bYc;
            state.bXZ = state.bWo & ~state.bWw;
            state.bXZ = state.bYg ^ state.bXZ;
            state.bXZ = state.bVW | state.bXZ;
            state.bXZ = state.bYC ^ state.bXZ;
            state.bXr = state.bWo & ~state.bXr;
            state.bXr = state.bYY ^ state.bXr;
            state.bXr = state.bVW | state.bXr;
            state.bXr = state.bYV ^ state.bXr;
            // bYV becomes bWw XOR (bWo AND NOT bWw), which is bWw OR bWo: bWw=0, bWo=1 gives 1,
            // and bWw=1 gives 1 whatever bWo is.
            state.bYV = state.bWo & ~state.bWw;
            state.bYV = state.bWw ^ state.bYV;
            state.bYY = state.bYV & ~state.bVW;
            state.bYY = state.bWo ^ state.bYY;
            state.bYV = state.bVW | state.bYV;
            state.bXo = state.bWo & state.bXo;
            state.bXo = state.bWw ^ state.bXo;
            state.bYV = state.bXo ^ state.bYV;
            state.bYC = state.bVW | state.bXo;
            state.bYC = state.bXP ^ state.bYC;
            state.bYg = state.bWo & ~state.bWw;
            state.bYg = state.bVW | state.bYg;
            state.bYg = state.bYm ^ state.bYg;
            state.bYK = state.bWo & state.bYK;
            state.bYK = state.bWg ^ state.bYK;
            state.bYK = state.bVW & state.bYK;
            state.bYK = state.bXP ^ state.bYK;
            state.bXz = state.bYX ^ state.bXz;
            state.bXz = state.bWV | state.bXz;
            state.bXz = state.bXU ^ state.bXz;
            state.bXz = state.bXz & state.bWr;
            state.bXz = state.bXn ^ state.bXz;
            // bWI is XOR-updated from the bXz chain, which reads bXz's prior value, and bWI then
            // drives a block of masks over bWb, bWs and bWA.
            state.bWI = state.bXz ^ state.bWI;
            state.bXz = state.bWI & ~state.bWb;
            state.bXn = state.bWb & ~state.bWI;
            state.bXU = state.bXn & ~state.bWs;
            // bXU reduces to bXn AND bWs before the AND-NOT with bWA.
            state.bXU = state.bXn ^ state.bXU;
            state.bXU = state.bXU & ~state.bWA;
            state.bXn = state.bXn & ~state.bWs;
            state.bXn = state.bXz ^ state.bXn;
            // bYX takes bXn AND NOT bWA before bXn itself is narrowed to that same value; bXn
            // later has bXX XORed into it, while bYX keeps the copy.
            state.bYX = state.bXn & ~state.bWA;
            state.bXn = state.bXn & ~state.bWA;
            state.bXP = state.bWI ^ state.bWb;
            state.bYm = state.bXP & ~state.bWs;
            // bYW = bWI AND bWb, so bYb = bWb AND NOT bYW reduces to bWb AND NOT bWI.
            state.bYW = state.bWI & state.bWb;
            state.bYb = state.bWb & ~state.bYW;
            state.bXj = state.bYb ^ state.bXj;
            state.bYl = state.bWs | state.bYb;
            state.bYl = state.bXz ^ state.bYl;
            state.bYl = state.bYl ^ state.bWA;
            state.bXX = state.bYb ^ state.bXX;
            state.bYu = state.bXX & ~state.bWA;
            state.bXn = state.bXX ^ state.bXn;
            state.bqZ = state.bYW ^ state.bqZ;
            state.bYU = state.bqZ ^ state.bYU;
            state.bXE = state.bYW & ~state.bWs;
            state.bXE = state.bXE & ~state.bWA;
            state.bXE = state.bYb ^ state.bXE;
            state.bYb = state.bWs | state.bYW;
            state.bXf = state.bWb | state.bWI;
            state.bYa = state.bXf & ~state.bWs;
            state.bYj = state.bWs | state.bXf;
            // bYj reduces to bWs AND NOT bXf, because (bWs OR bXf) XOR bXf drops every bit set in
            // bXf, before the XOR with bWA.
            state.bYj = state.bXf ^ state.bYj;
            state.bYj = state.bYj ^ state.bWA;
            state.bWX = state.bWs | state.bXf;
            state.bWX = state.bXz ^ state.bWX;
            state.bXk = state.bWX ^ state.bXk;
            state.bWX = state.bXf & ~state.bWs;
            state.bWX = state.bYW ^ state.bWX;
            state.bWX = state.bWX & ~state.bWA;
            state.bXz = state.bXf & ~state.bWb;
            state.bYX = state.bXz ^ state.bYX;
            state.bYm = state.bXz ^ state.bYm;
            state.bYo = state.bYm ^ state.bYo;
            state.bYm = state.bWA & ~state.bYm;
            state.bYm = state.bXX ^ state.bYm;
            state.bXX = state.bWs | state.bXz;
            state.bXX = state.bYW ^ state.bXX;
            state.bYu = state.bXX ^ state.bYu;
            state.bYa = state.bXz ^ state.bYa;
            state.bYa = state.bWA | state.bYa;
            state.bYa = state.bqZ ^ state.bYa;
            state.bXf = state.bWs | state.bXf;
            state.bXf = state.bXP ^ state.bXf;
            state.bWX = state.bXf ^ state.bWX;
            // bXq and bXh have not been written earlier in this call, so this step combines their
            // values from before the call with bWM; both are rewritten a few steps later.
            state.bWM = state.bXq & state.bWM;
            state.bWM = state.bXh ^ state.bWM;
            state.bXy = state.bWM | state.bXy;
            state.bXy = state.bYr ^ state.bXy;
            // bVX is XOR-updated from the bXy chain and drives the next block with bWh, bWp, bWx,
            // bWe and bXb, where bWM is reused as scratch.
            state.bVX = state.bXy ^ state.bVX;
            state.bXy = state.bWh & state.bVX;
            // Since bXy is bWh AND bVX, bYr starts as bWh AND NOT bVX.
            state.bYr = state.bWh & ~state.bXy;
            state.bYr = state.bWp | state.bYr;
            state.bYr = state.bWx & state.bYr;
            state.bXl = state.bXy ^ state.bXl;
            state.bXl = state.bWx & ~state.bXl;
            state.bYt = state.bXl ^ state.bYt;
            state.bYt = state.bXb | state.bYt;
            state.bXl = state.bXy & ~state.bWp;
            // bXl reduces to bXy AND bWp by the same XOR cancellation used for bXW and bXP
            // earlier.
            state.bXl = state.bXy ^ state.bXl;
            state.bXy = state.bWx & state.bXl;
            state.bXl = state.bWx & ~state.bXl;
            state.bWM = state.bVX ^ state.bWh;
            state.bXh = state.bWp | state.bWM;
            // bXq = (bWp OR bWM) XOR bWM reduces to bWp AND NOT bWM, and two steps later bXf
            // reduces to bWM AND bWp.
            state.bXq = state.bWp | state.bWM;
            state.bXq = state.bWM ^ state.bXq;
            state.bXq = state.bWx & ~state.bXq;
            state.bXf = state.bWM & ~state.bWp;
            state.bXf = state.bWM ^ state.bXf;
            state.bXy = state.bXf ^ state.bXy;
            state.bYr = state.bXf ^ state.bYr;
            state.bXx = state.bWM ^ state.bXx;
            state.bXq = state.bXx ^ state.bXq;
            state.bXq = state.bWe | state.bXq;
            state.bXq = state.bYr ^ state.bXq;
            state.bXq = state.bXb | state.bXq;
            state.bYr = state.bWx & state.bXx;
            state.bXx = state.bXx & ~state.bWx;
            state.bWM = state.bWp | state.bWM;
            state.bWM = state.bVX ^ state.bWM;
            state.bXf = state.bVX & ~state.bWh;
            state.bXf = state.bXf ^ state.bWp;
            state.bXx = state.bXf ^ state.bXx;
            state.bXP = state.bWp | state.bVX;
            state.bXP = state.bWx & ~state.bXP;
            state.bXP = state.bWM ^ state.bXP;
            state.bXP = state.bXP & ~state.bWe;
            state.bWM = state.bVX | state.bWh;
            state.bqZ = state.bWx & state.bWM;
            state.bqZ = state.bXf ^ state.bqZ;
            state.bXP = state.bqZ ^ state.bXP;
            // bWM still holds bVX OR bWh, so clearing bWh leaves bVX AND NOT bWh.
            state.bWM = state.bWM & ~state.bWh;
            state.bYr = state.bWM ^ state.bYr;
            state.bYr = state.bWe | state.bYr;
            state.bYr = state.bXy ^ state.bYr;
            state.bYr = state.bXb & state.bYr;
            state.bXd = state.bVX | state.bXd;
            state.bXd = state.bXJ ^ state.bXd;
            // bWY is XOR-updated from the bXd chain and drives the block that updates bVZ, bWn and
            // bWa, using bWm, bWQ and bWC.
            state.bWY = state.bXd ^ state.bWY;
            state.bXd = state.bWC | state.bWY;
            state.bYo = state.bWY & ~state.bYo;
            state.bYo = state.bXn ^ state.bYo;
            state.bXj = state.bWY & state.bXj;
            state.bXj = state.bXU ^ state.bXj;
            state.bXj = state.bXj | state.bWQ;
            state.bXU = state.bWY & ~state.bWm;
            state.bXn = state.bWm | state.bXU;
            state.bXG = state.bWY & ~state.bXG;
            state.bXG = state.bYu ^ state.bXG;
            state.bYb = state.bWY & ~state.bYb;
            state.bYb = state.bYX ^ state.bYb;
            state.bYb = state.bWQ | state.bYb;
            state.bYX = state.bWm | state.bWY;
            state.bXE = state.bWY & state.bXE;
            state.bXE = state.bYl ^ state.bXE;
            state.bXj = state.bXE ^ state.bXj;
            // bVZ was read from the first block on with its incoming value; only later steps, such
            // as the bqZ and bYn masks built after the second bWV update, see this new value.
            state.bVZ = state.bXj ^ state.bVZ;
            state.bWX = state.bWY & ~state.bWX;
            state.bWX = state.bYm ^ state.bWX;
            state.bYb = state.bWX ^ state.bYb;
            state.bYb = state.bYb ^ state.bWh;
            state.bWX = state.bWY & state.bWm;
            state.bYm = state.bWm & ~state.bWY;
            state.bXj = state.bWC & ~state.bYm;
            state.bXE = state.bWm & ~state.bYm;
            state.bXk = state.bWY & state.bXk;
            state.bXk = state.bYj ^ state.bXk;
            state.bXk = state.bWQ | state.bXk;
            state.bXk = state.bXG ^ state.bXk;
            state.bWn = state.bXk ^ state.bWn;
            state.bYU = state.bWY & state.bYU;
            state.bYU = state.bYa ^ state.bYU;
            state.bYU = state.bYU & ~state.bWQ;
            state.bYU = state.bYo ^ state.bYU;
            state.bWa = state.bYU ^ state.bWa;
            state.bYU = state.bWY ^ state.bWm;
            state.bYn = state.bVX | state.bYn;
            state.bYn = state.bXs ^ state.bYn;
            state.bWf = state.bYn ^ state.bWf;
            state.bYn = state.bVX & ~state.bWp;
            state.bYn = state.bWh ^ state.bYn;
            state.bXl = state.bYn ^ state.bXl;
            state.bYn = state.bWp | state.bVX;
            // bYn reduces to bWp AND NOT bVX, since (bWp OR bVX) XOR bVX drops the bits set in
            // bVX.
            state.bYn = state.bVX ^ state.bYn;
            state.bXs = state.bWx & ~state.bYn;
            state.bXs = state.bXh ^ state.bXs;
            state.bXs = state.bWe | state.bXs;
            state.bYx = state.bVX | state.bYx;
            state.bYx = state.bYM ^ state.bYx;
            // bWd is XOR-updated and then ANDed into the scratch masks bYL, bYR, bXo, bYg and bYV,
            // each of which is combined with bXa before reaching bWF, bWr or bWv.
            state.bWd = state.bYx ^ state.bWd;
            state.bYL = state.bWd & state.bYL;
            state.bYL = state.bYc ^ state.bYL;
            state.bYL = state.bXa & state.bYL;
            state.bYR = state.bWd & state.bYR;
            state.bYR = state.bXr ^ state.bYR;
            state.bYR = state.bYR | state.bXa;
            state.bXo = state.bWd & state.bXo;
            state.bXo = state.bYz ^ state.bXo;
            state.bXo = state.bXa | state.bXo;
            state.bYg = state.bWd & state.bYg;
            state.bYg = state.bXD ^ state.bYg;
            state.bYg = state.bYg & ~state.bXa;
            state.bYV = state.bWd & state.bYV;
            state.bYV = state.bXZ ^ state.bYV;
            state.bXo = state.bYV ^ state.bXo;
            // bWF was read in the bWV steps near the top with its incoming value; the masks built
            // after the second bWV update use this new one.
            state.bWF = state.bXo ^ state.bWF;
            state.bYY = state.bWd & ~state.bYY;
            state.bYY = state.bYC ^ state.bYY;
            state.bYR = state.bYY ^ state.bYR;
            state.bWr = state.bYR ^ state.bWr;
            // After bWr is updated, bYR reduces to bWa AND bWr, with bYC = bWr OR bWa, bXo = bWa
            // XOR bWr and bYV = bWa AND NOT bWr as its companion masks.
            state.bYR = state.bWa & ~state.bWr;
            state.bYR = state.bWa ^ state.bYR;
            state.bYC = state.bWr | state.bWa;
            state.bXo = state.bWa ^ state.bWr;
            state.bYV = state.bWa & ~state.bWr;
            state.bYL = state.bYY ^ state.bYL;
            state.bWv = state.bYL ^ state.bWv;
            state.bXW = state.bWd & state.bXW;
            state.bXW = state.bYK ^ state.bXW;
            state.bYg = state.bXW ^ state.bYg;
            state.bXw = state.bYg ^ state.bXw;
            state.bYg = state.bWa | state.bXw;
            state.bXW = state.bWa & ~state.bXw;
            state.bXc = state.bXc & ~state.bVX;
            state.bXc = state.bYF ^ state.bXc;
            state.bWW = state.bXc ^ state.bWW;
            state.bXc = state.bWG & state.bWW;
            state.bYF = state.bWy ^ state.bWW;
            state.bYK = state.bWG & state.bYF;
            state.bYL = state.bWy & ~state.bWW;
            // With bYL = bWy AND NOT bWW, bYY reduces to bWW OR bWy, the same value as bXZ; bYz
            // below reduces to bWW AND bWy, since bXD is bWW AND NOT bWy.
            state.bYY = state.bWW | state.bYL;
            state.bXZ = state.bWy | state.bWW;
            state.bXD = state.bWW & ~state.bWy;
            state.bYz = state.bWW & ~state.bXD;
            state.bXr = state.bWO & ~state.bXD;
            state.bYc = state.bVX & ~state.bWp;
            state.bYx = state.bYc & ~state.bWx;
            state.bYx = state.bWe | state.bYx;
            state.bYx = state.bXx ^ state.bYx;
            state.bYt = state.bYx ^ state.bYt;
            state.bWE = state.bYt ^ state.bWE;
            state.bYA = state.bWE & ~state.bYA;
            state.bYA = state.bYw ^ state.bYA;
            // brb's second XOR update; bYA, bYw and bYt are taken from the new value right away,
            // while the brb block above used the earlier one.
            state.brb = state.bYA ^ state.brb;
            state.bYA = state.brb & ~state.bWn;
            state.bYw = state.bWv | state.brb;
            state.bYt = state.brb & state.bWn;
            state.bXB = state.bWE & ~state.bXB;
            state.bXB = state.bYS ^ state.bXB;
            // XOR with bVX flips bXB in the bits where bVX is 1; bYS then keeps bXB AND bYb.
            state.bXB = state.bXB ^ state.bVX;
            state.bYS = state.bXB & state.bYb;
            state.bXH = state.bWE & ~state.bXH;
            state.bXH = state.bXT ^ state.bXH;
            // bWB's second XOR update. The bWl block further down reads this new value, not the
            // one from the bWB update near the top.
            state.bWB = state.bXH ^ state.bWB;
            state.bXH = state.bWB & ~state.bWa;
            state.bXT = state.bWa | state.bWB;
            state.bXF = state.bWE & state.bXF;
            state.bXF = state.bYT ^ state.bXF;
            state.bWj = state.bXF ^ state.bWj;
            state.bXF = state.bWj & ~state.bWr;
            state.bYT = state.bWr | state.bWj;
            state.bYc = state.bWx & state.bYc;
            state.bYc = state.bYn ^ state.bYc;
            state.bYc = state.bWe | state.bYc;
            state.bYc = state.bXl ^ state.bYc;
            state.bYr = state.bYc ^ state.bYr;
            // bWq is XOR-updated from the bYr chain and drives the largest remaining block,
            // combined with bWG, bWO, bWy, bWW, bYv, bVY, bWf, bXR and bqP.
            state.bWq = state.bYr ^ state.bWq;
            state.bYr = state.bWq & ~state.bXZ;
            state.bYr = state.bWG & state.bYr;
            state.bXl = state.bWq & ~state.bWW;
            state.bXl = state.bWG | state.bXl;
            // bXZ still holds bWy OR bWW here, so this XOR with bWq flips it in the bits where bWq
            // is 1.
            state.bXZ = state.bXZ ^ state.bWq;
            state.bYr = state.bXZ ^ state.bYr;
            state.bYn = state.bWq & state.bWy;
            state.bYn = state.bWW ^ state.bYn;
            state.bYn = state.bWG & state.bYn;
            state.bYx = state.bWq & ~state.bXD;
            state.bYx = state.bYL ^ state.bYx;
            state.bXx = state.bWG & state.bYx;
            state.bXx = state.bYz ^ state.bXx;
            state.bYM = state.bWq & state.bYY;
            state.bYM = state.bWy ^ state.bYM;
            state.bXc = state.bYM ^ state.bXc;
            state.bXc = state.bWO & state.bXc;
            state.bYM = state.bYv | state.bWq;
            // bXh and bYM both get bVY OR bYv OR bWq; bYM is then XORed with bWq, while bXh keeps
            // the wider value until it is XORed with bXJ.
            state.bXh = state.bVY | state.bYM;
            state.bYM = state.bVY | state.bYM;
            state.bYM = state.bWq ^ state.bYM;
            state.bYo = state.bWq & ~state.bWy;
            state.bYo = state.bYF ^ state.bYo;
            state.bYa = state.bWG & state.bYo;
            state.bYo = state.bYo & ~state.bWG;
            state.bXk = state.bWq & ~state.bYz;
            state.bXk = state.bWW ^ state.bXk;
            state.bXG = state.bWq & state.bYv;
            state.bYj = state.bXG & ~state.bWy;
            state.bYj = state.bYe ^ state.bYj;
            state.bYj = state.bYj & ~state.bXR;
            state.bYl = state.bXG & ~state.bVY;
            state.bYu = state.bXG ^ state.bVY;
            state.bYu = state.bYu | state.bWy;
            state.bYu = state.bXG ^ state.bYu;
            state.bYu = state.bXR | state.bYu;
            state.bXJ = state.bWq & ~state.bXD;
            state.bXJ = state.bXD ^ state.bXJ;
            state.bXJ = state.bXJ & ~state.bWG;
            state.bXJ = state.bYx ^ state.bXJ;
            state.bXr = state.bXJ ^ state.bXr;
            state.bXJ = state.bYv ^ state.bWq;
            state.bXh = state.bXJ ^ state.bXh;
            state.bYx = state.bWy & state.bXh;
            state.bYx = state.bXR | state.bYx;
            state.bXh = state.bWy & ~state.bXh;
            state.bXy = state.bVY | state.bXJ;
            state.bWM = state.bXy | state.bWy;
            state.bWM = state.bYM ^ state.bWM;
            state.bYu = state.bWM ^ state.bYu;
            state.bYu = state.bWf & state.bYu;
            state.bXy = state.bXy & ~state.bWy;
            state.bWM = state.bWq & ~state.bYv;
            state.bXI = state.bWM ^ state.bXI;
            state.bXI = state.bXI & ~state.bXR;
            state.bYM = state.bWM ^ state.bVY;
            state.bWM = state.bWq & ~state.bWM;
            state.bWM = state.bVY | state.bWM;
            state.bWM = state.bXG ^ state.bWM;
            state.bWM = state.bWy & ~state.bWM;
            state.bWM = state.bXJ ^ state.bWM;
            state.bqZ = state.bWq & state.bXD;
            state.bqZ = state.bXD ^ state.bqZ;
            state.bqZ = state.bWG & ~state.bqZ;
            state.bqZ = state.bXZ ^ state.bqZ;
            state.bXc = state.bqZ ^ state.bXc;
            state.bqZ = state.bWq & ~state.bWy;
            state.bqZ = state.bWW ^ state.bqZ;
            state.bYo = state.bqZ ^ state.bYo;
            state.bYo = state.bWO & ~state.bYo;
            state.bXZ = state.bWG & ~state.bqZ;
            state.bXZ = state.bXk ^ state.bXZ;
            state.bXZ = state.bWO & state.bXZ;
            state.bXk = state.bWq & ~state.bYF;
            state.bXk = state.bYF ^ state.bXk;
            state.bYK = state.bXk ^ state.bYK;
            state.bYK = state.bWO & ~state.bYK;
            state.bYK = state.bXx ^ state.bYK;
            // bqP, XOR-updated in the bWB block, is ORed into the bYK and bYF results here and
            // cleared from the bXk and bYa results below.
            state.bYK = state.bqP | state.bYK;
            state.bXk = state.bWG & ~state.bXk;
            state.bXx = state.bWq & ~state.bYL;
            state.bXx = state.bYF ^ state.bXx;
            state.bXx = state.bWG | state.bXx;
            state.bXx = state.bqZ ^ state.bXx;
            state.bXZ = state.bXx ^ state.bXZ;
            state.bYK = state.bXZ ^ state.bYK;
            // bWc's second XOR update. bYw, which holds bWv OR brb from the brb step, is masked
            // with the new value at once.
            state.bWc = state.bYK ^ state.bWc;
            state.bYw = state.bWc & state.bYw;
            state.bYK = state.bWq & ~state.bWy;
            state.bYK = state.bYz ^ state.bYK;
            state.bYz = state.bWG & ~state.bYK;
            state.bYz = state.bYK ^ state.bYz;
            state.bYK = state.bWq & state.bWW;
            state.bYK = state.bYF ^ state.bYK;
            state.bYF = state.bWG & state.bYK;
            state.bYF = state.bWy ^ state.bYF;
            state.bYF = state.bWO & state.bYF;
            state.bYF = state.bYn ^ state.bYF;
            state.bYF = state.bqP | state.bYF;
            state.bXl = state.bYK ^ state.bXl;
            state.bYo = state.bXl ^ state.bYo;
            state.bYF = state.bYo ^ state.bYF;
            // bWl is XOR-updated and drives the masks over bWB, bWa and bXw that end in bXT, bXl,
            // bXx, bXW, bXZ, bXH, bYF and bYg.
            state.bWl = state.bYF ^ state.bWl;
            state.bYF = state.bWB & ~state.bWl;
            // With bYF = bWB AND NOT bWl, bYo reduces to bWB AND bWl.
            state.bYo = state.bWB & ~state.bYF;
            state.bXT = state.bYF ^ state.bXT;
            state.bXT = state.bXT & ~state.bXw;
            state.bXT = state.bWl ^ state.bXT;
            state.bXl = state.bWa | state.bYF;
            state.bXl = state.bWB ^ state.bXl;
            state.bXl = state.bXw | state.bXl;
            state.bYK = state.bWa | state.bYF;
            state.bYn = state.bYF & ~state.bWa;
            state.bXZ = state.bWl & ~state.bWB;
            state.bXx = state.bWa | state.bXZ;
            state.bqZ = state.bWa | state.bXZ;
            state.bqZ = state.bYo ^ state.bqZ;
            // bXZ is bWl AND NOT bWB, so bYo becomes bWB OR bWl here before being cleared of bWa
            // and XORed with bWl.
            state.bYo = state.bWB | state.bXZ;
            state.bXx = state.bYo ^ state.bXx;
            state.bXx = state.bXw | state.bXx;
            state.bYo = state.bYo & ~state.bWa;
            state.bYo = state.bWl ^ state.bYo;
            state.bXx = state.bYo ^ state.bXx;
            state.bXZ = state.bXZ & ~state.bWa;
            state.bXZ = state.bYF ^ state.bXZ;
            state.bXW = state.bXZ ^ state.bXW;
            state.bXZ = state.bWB | state.bWl;
            state.bXH = state.bXZ ^ state.bXH;
            state.bXZ = state.bXw & ~state.bXH;
            state.bXZ = state.bWl ^ state.bXZ;
            state.bXl = state.bXH ^ state.bXl;
            state.bXH = state.bWl ^ state.bWa;
            state.bYF = state.bXH | state.bXw;
            state.bYF = state.bYn ^ state.bYF;
            state.bXH = state.bXH | state.bXw;
            state.bXH = state.bqZ ^ state.bXH;
            state.bqZ = state.bWl ^ state.bWB;
            state.bYK = state.bqZ ^ state.bYK;
            state.bYg = state.bYK ^ state.bYg;
            state.bYK = state.bWq & state.bYY;
            state.bXk = state.bYK ^ state.bXk;
            state.bXk = state.bWO & state.bXk;
            state.bXk = state.bYr ^ state.bXk;
            state.bXk = state.bXk & ~state.bqP;
            state.bXk = state.bXr ^ state.bXk;
            // bWV's second XOR update. bXk and bXr both become bWV AND NOT bWF, while bYr, bYK and
            // bYo all become bWV AND bWF, using the bWF from its late update.
            state.bWV = state.bXk ^ state.bWV;
            state.bXk = state.bWV & ~state.bWF;
            state.bXr = state.bWV & ~state.bWF;
            state.bYr = state.bWV & state.bWF;
            state.bYK = state.bWV & state.bWF;
            state.bqZ = state.bWV & state.bVZ;
            state.bYn = state.bWF ^ state.bWV;
            // bYn keeps the bits where bWF and bWV differ and bVZ is 1, using the bVZ from its
            // late update; for bWF=1, bWV=0, bVZ=1 the result is 1.
            state.bYn = state.bVZ & state.bYn;
            state.bYo = state.bWV & state.bWF;
            state.bYY = state.bWq & state.bYY;
            state.bYY = state.bYL ^ state.bYY;
            state.bYa = state.bYY ^ state.bYa;
            state.bYa = state.bWO & ~state.bYa;
            state.bYa = state.bYz ^ state.bYa;
            state.bYa = state.bYa & ~state.bqP;
            state.bYa = state.bXc ^ state.bYa;
            state.bWL = state.bYa ^ state.bWL;
            state.bYa = state.bYv & ~state.bWq;
            // bYa is bYv AND NOT bWq, so bXc reduces to bYv OR bWq before it is cleared of bVY.
            state.bXc = state.bYa | state.bWq;
            state.bYz = state.bXc & ~state.bVY;
            state.bYz = state.bYv ^ state.bYz;
            state.bXy = state.bYz ^ state.bXy;
            state.bYx = state.bXy ^ state.bYx;
            state.bYu = state.bYx ^ state.bYu;
            // XOR with bWp flips bYu in the bits where bWp is 1.
            state.bYu = state.bYu ^ state.bWp;
            // bYx and bYY both become bYb OR bYu, and bXy and bYL both become bYu AND NOT bYb.
            state.bYx = state.bYb | state.bYu;
            state.bXy = state.bYu & ~state.bYb;
            state.bYY = state.bYb | state.bYu;
            state.bYL = state.bYu & ~state.bYb;
            state.bXh = state.bYz ^ state.bXh;
            state.bXc = state.bXc & ~state.bVY;
            state.bXc = state.bXc & ~state.bWy;
            state.bXc = state.bYl ^ state.bXc;
            state.bXc = state.bWf & ~state.bXc;
            state.bYB = state.bYa ^ state.bYB;
            state.bYB = state.bYB | state.bWy;
            state.bYB = state.bVY ^ state.bYB;
            state.bYB = state.bXR | state.bYB;
            state.bYl = state.bVY | state.bYa;
            state.bYl = state.bYv ^ state.bYl;
            state.bXD = state.bWy & state.bYl;
            state.bXD = state.bYM ^ state.bXD;
            state.bXD = state.bXD & ~state.bXR;
            state.bXD = state.bWM ^ state.bXD;
            state.bYl = state.bYl & ~state.bWy;
            state.bYl = state.bXJ ^ state.bYl;
            state.bYB = state.bYl ^ state.bYB;
            state.bYl = state.bYa & ~state.bVY;
            // bYl reduces to bYa AND bVY, since the XOR cancels the bits where bVY is 0.
            state.bYl = state.bYa ^ state.bYl;
            state.bYl = state.bWy & state.bYl;
            state.bYl = state.bYe ^ state.bYl;
            state.bYj = state.bYl ^ state.bYj;
            state.bYj = state.bWf & ~state.bYj;
            state.bYj = state.bXD ^ state.bYj;
            // bWD's XOR update is the last accumulator change in the method. bYj and bYl then both
            // become bWD AND NOT bWv, bYe and bWM both become bWD AND bWv, and bXD becomes bWv XOR
            // bWD.
            state.bWD = state.bYj ^ state.bWD;
            state.bYj = state.bWD & ~state.bWv;
            state.bXD = state.bWv ^ state.bWD;
            state.bYl = state.bWD & ~state.bWv;
            state.bYe = state.bWD & state.bWv;
            state.bWM = state.bWD & state.bWv;
            // The final values stay in the state after the method returns. bXD, bYj, bYl and bWM
            // are read before being written near the top of permute, so their values here become
            // inputs to the next call on the same state.
            state.bXf = state.bVY | state.bYa;
            state.bXf = state.bXJ ^ state.bXf;
        }
    }        

    /**
     * The reference is fixed for the life of the transform, but the object it points to is
     * rewritten on every permute call. Calls on one state must not overlap, because each step
     * depends on fields written by earlier steps.
     */
    private final BitsliceState state;
}
