// Stand-in for com.ib.jolt.ref.contract.ContractID of the maker's separate reference-data library (no registry serves it).
package com.ib.jolt.ref.contract;

public class ContractID {
}
